/*
 * Passes each list scroll event to CoverBlurHelper.onListScrolled so the blurred cover follows the
 * first row.
 */
package com.pelnevex.book.zone.style;

import android.widget.AbsListView;

final class ScrollForwarder implements AbsListView.OnScrollListener {

    final CoverBlurHelper helper;

    ScrollForwarder(CoverBlurHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // NOP
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        helper.onListScrolled(firstVisibleItem, view);
    }
}
