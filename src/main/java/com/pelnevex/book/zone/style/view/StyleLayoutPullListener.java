/*
 * A load listener that hands a pulled NdStyleFormData and its request to StyleLayout.onDataLoaded,
 * and any load error to StyleLayout.onLoadFailed. Both callbacks are synchronized on this
 * listener.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdStyleFormData;

final class StyleLayoutPullListener implements LoadListener {
    final StyleLayout layout;

    @Override
    public final void onPulled(int id, Object data, PullRequest request) {
        onDataPulled((NdStyleFormData) data, request);
    }

    StyleLayoutPullListener(StyleLayout layout) {
        this.layout = layout;
    }

    /**
     * The byte argument is ignored; this just calls the one-argument constructor.
     */
    StyleLayoutPullListener(StyleLayout layout, byte b) {
        this(layout);
    }

    private synchronized void onDataPulled(NdStyleFormData data, PullRequest request) {
        layout.onDataLoaded(data, request);
    }

    @Override
    public final synchronized void onError(int request, int error, PullRequest pullRequest) {
        layout.onLoadFailed();
    }
}
