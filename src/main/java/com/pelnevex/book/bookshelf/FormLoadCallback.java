package com.pelnevex.book.bookshelf;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdStyleFormData;

/**
 * Handles the first form load by filling the top panel, then decides whether the remote forms are requested.
 */
final class FormLoadCallback implements LoadListener{
    final BookshelfTopPanel bookshelf;
    private final DataPullover loadTarget;
    private final String sourceKey;
    private final String sourceUrl;

    FormLoadCallback(final BookshelfTopPanel bookshelfTopPanel, final DataPullover loadTarget, final String sourceKey, final String sourceUrl) {
        this.bookshelf = bookshelfTopPanel;
        this.loadTarget = loadTarget;
        this.sourceKey = sourceKey;
        this.sourceUrl = sourceUrl;
    }

    @Override
	public final void onPulled(final int style, final Object data, final PullRequest pullRequest) {
        final NdStyleFormData formData = (NdStyleFormData)data;
        // A null result does nothing, not even the remote request.
        if (formData != null) {
            // Only 10000 counts as success. Any other state goes straight to the remote request.
            if (formData.resultState == 10000) {
                if (formData.formList != null) {
                    // Top items are rebuilt from scratch. TOP_IMG forms feed the top list, and
                    // every other form fills book covers.
                    this.bookshelf.remoteForms.clear();
                    for (int i = 0; i < formData.formList.size(); ++i) {
                        final FormEntity form = formData.formList.get(i);
                        if (form.style == FormStyle.TOP_IMG) {
                            this.bookshelf.remoteForms.addAll(form.dataItemList);
                        }
                        else {
                            this.bookshelf.fillBookCovers(formData.formList.get(i));
                        }
                    }
                    this.bookshelf.refreshTopList();
                }
                // nextUpdateTimeSpan is in seconds, so 600 becomes 600000 ms. Zero or a negative
                // value passes 0. If the key is not due, the remote request is skipped.
                if (!DataPullover.isDue(this.sourceKey, (formData.nextUpdateTimeSpan > 0) ? (formData.nextUpdateTimeSpan * 1000) : 0)) {
                    return;
                }
            }
            this.bookshelf.requestRemoteForms(this.loadTarget, this.sourceUrl, this.sourceKey);
        }
    }

    @Override
	public final void onError(final int style, final int subStyle, final PullRequest pullRequest) {
        // Errors reach the remote request the same way a non-success state does.
        Logger.warn(style);
        this.bookshelf.requestRemoteForms(this.loadTarget, this.sourceUrl, this.sourceKey);
    }
}
