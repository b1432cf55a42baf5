/*
 * One-shot layout listener for a BookCoverLayout's bookNameView. After layout it removes itself,
 * then left-aligns the text if it wraps onto several lines and otherwise centers it.
 */
package com.pelnevex.book.common.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;

final class TitleGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BookCoverLayout layout;

    TitleGravityListener(BookCoverLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        if (layout.bookNameView != null) {
            layout.bookNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (layout.bookNameView.getLineCount() > 1) {
                layout.bookNameView.setGravity(Gravity.LEFT);
            } else {
                layout.bookNameView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

}
