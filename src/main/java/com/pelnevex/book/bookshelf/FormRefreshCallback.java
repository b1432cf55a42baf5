/*
 * Applies a refreshed form response to the bookshelf top panel. A response with result state 10000
 * rebuilds remoteForms from TOP_IMG forms, passes every other form to fillBookCovers, and then
 * redraws the top list. Other states and errors keep the old items but still redraw.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdStyleFormData;

final class FormRefreshCallback implements LoadListener {
    final BookshelfTopPanel bookshelf;

    FormRefreshCallback(final BookshelfTopPanel bookshelfTopPanel) {
        this.bookshelf = bookshelfTopPanel;
    }

    @Override
	public final void onPulled(final int style, final Object data, final PullRequest pullRequest) {
        // A null response returns without doing anything, not even a redraw.
        final NdStyleFormData formData = (NdStyleFormData)data;
        if (formData != null) {
            // Only state 10000 replaces remoteForms. Any other state keeps the old items but still
            // redraws the list.
            if (formData.resultState == 10000) {
                // A success response with a null formList returns without redrawing, unlike the
                // other non-null cases.
                if (formData.formList == null) {
                    return;
                }
                // Clearing first means remoteForms holds only this response's items, and the items
                // of several TOP_IMG forms are added in list order.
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
            }
            this.bookshelf.refreshTopList();
        }
    }

    /**
     * An error is logged, and the list is redrawn with whatever remoteForms already holds.
     */
    @Override
	public final void onError(final int style, final int i, final PullRequest pullRequest) {
        Logger.warn(style);
        this.bookshelf.refreshTopList();
    }
}
