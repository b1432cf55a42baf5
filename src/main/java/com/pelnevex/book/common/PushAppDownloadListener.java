/*
 * Load listener for PushAppDownloadService requests. It ignores successful pulls and only writes
 * the result code of a failed one to the debug log; the error type and request go unused.
 */
package com.pelnevex.book.common;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;

/**
 * Download Listener for PushAppDownloadService
 *
 */
final class PushAppDownloadListener implements LoadListener {

    final PushAppDownloadService service;

    PushAppDownloadListener(PushAppDownloadService service) {
        this.service = service;
    }

    @Override
    public final void onPulled(int result, Object response, PullRequest request) {

    }

    @Override
    public final void onError(int result, int errorType, PullRequest request) {
        Logger.debug(result);
    }
}
