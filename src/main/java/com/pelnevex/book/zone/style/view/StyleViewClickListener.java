/*
 * Handles a click on a StyleView's paging control, using the view's current pagination.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.book.zone.style.StylePagination;

final class StyleViewClickListener implements View.OnClickListener {
    final StyleView view;

    StyleViewClickListener(StyleView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        StylePagination page = view.pagination;
        if (page != null) {
            // A specify pagination opens its list action through the style click listener, with no
            // style or bundle, instead of loading more.
            if (page.isSpecify) {
                String action = page.listButtonAction;
                if (view.onStyleClickListener != null) {
                    view.onStyleClickListener.onStyleClicked(null, action, v, null);
                }
            } else {
                // The spinner shows and the text hides before loading; StyleViewDataListener swaps
                // them back when the load ends.
                if (view.pagingLoadingView != null) {
                    view.pagingLoadingView.setVisibility(View.VISIBLE);
                }
                if (view.pagingTextView != null) {
                    view.pagingTextView.setVisibility(View.INVISIBLE);
                }
                // More pages remain while the loaded records are fewer than the total; example:
                // page 2 of size 10 against 25 records gives 20 < 25, so it loads.
                boolean hasMore = page.pageIndex * page.pageSize
                        < page.recordNum;
                if (hasMore && view.loader != null) {
                    view.loader.load(view.dataPullover,
                            page, view.resultListener);
                }
            }
        }
    }
}
