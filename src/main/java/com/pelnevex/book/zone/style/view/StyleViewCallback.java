/*
 * A layout observer bound to one StyleView. New pagination is stored on the view and the paging
 * footer is redrawn from it. Loading changes decide whether paging is clickable.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.zone.style.StylePagination;

final class StyleViewCallback implements StyleLayoutObserver {
    final StyleView view;

    private StyleViewCallback(StyleView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored.
     */
    StyleViewCallback(StyleView view, byte b) {
        this(view);
    }

    @Override
    public final void onDataUpdated(StylePagination pagination) {
        view.pagination = pagination;
        StyleView.updatePaging(view, view.pagination);
    }

    @Override
    public final void onLoadingStateChanged(boolean loading) {
        StyleView.setPagingClickable(view, loading);
    }
}
