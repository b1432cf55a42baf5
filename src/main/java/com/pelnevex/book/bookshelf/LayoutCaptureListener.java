/*
 * One-shot global layout listener: on the first layout pass it unregisters itself and writes the
 * anchor view's on-screen coordinates into the activity's screenLocation array, so later layouts
 * do not overwrite them.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.ViewTreeObserver;

final class LayoutCaptureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BookShelfActivity activity;
    private final View anchorView;

    LayoutCaptureListener(BookShelfActivity bookShelfActivity, View view) {
        this.activity = bookShelfActivity;
        this.anchorView = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.anchorView != null) {
            this.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.anchorView.getLocationOnScreen(this.activity.screenLocation);
        }
    }
}
