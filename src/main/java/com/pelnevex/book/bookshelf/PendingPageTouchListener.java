/*
 * Touch listener that copies the pager's current page into the activity's pendingIndex on every
 * touch and returns false, so the event is not consumed and the view still handles it.
 */
package com.pelnevex.book.bookshelf;

import android.view.MotionEvent;
import android.view.View;

final class PendingPageTouchListener implements View.OnTouchListener {
    final BookShelfActivity activity;

    PendingPageTouchListener(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BookShelfActivity.isDisplayingList();
        this.activity.pendingIndex = this.activity.viewPager.getCurrentItem();
        return false;
    }
}
