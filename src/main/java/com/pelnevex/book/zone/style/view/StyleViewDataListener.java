/*
 * The result listener for a StyleView's paging load. On success it hides the spinner, shows the
 * paging text and redraws the paging from the result. On failure it shows a toast and restores the
 * text.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.StyleResultListener;

final class StyleViewDataListener implements StyleResultListener {
    final StyleView view;

    StyleViewDataListener(StyleView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(StylePagination inputData) {
        StylePagination page = inputData;
        StylePagination outputData = inputData;
        // Identity check: a result for a pagination the view has since replaced is ignored, so a
        // late reply cannot redraw another page.
        if (outputData == view.pagination) {
            if (view.pagingLoadingView != null) {
                view.pagingLoadingView.setVisibility(View.INVISIBLE);
            }
            if (view.pagingTextView != null) {
                view.pagingTextView.setVisibility(View.VISIBLE);
            }
            StyleView.updatePaging(view, page);
        }
    }

    @Override
    public final void onFailure(StylePagination pagination) {
        // The toast is shown even for a result the view no longer holds.
        ToastUtil.show(R.string.form_page_pull_fail);
        StylePagination page = pagination;
        StylePagination outputData = pagination;
        if (outputData == view.pagination) {
            if (view.pagingLoadingView != null) {
                view.pagingLoadingView.setVisibility(View.INVISIBLE);
            }
            if (view.pagingTextView != null) {
                view.pagingTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
