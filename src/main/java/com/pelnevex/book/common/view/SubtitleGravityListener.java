/*
 * One-shot layout listener for a BookCoverLayout's hotNumsView. After layout it removes itself,
 * then left-aligns the text if it wraps onto several lines and otherwise centers it.
 */
package com.pelnevex.book.common.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;

final class SubtitleGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BookCoverLayout layout;

    SubtitleGravityListener(BookCoverLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        if (layout.hotNumsView != null) {
            // Removed before the line count is read, so this runs only on the first layout after
            // registration.
            layout.hotNumsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (layout.hotNumsView.getLineCount() > 1) {
                layout.hotNumsView.setGravity(Gravity.LEFT);
            } else {
                layout.hotNumsView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

}
