/*
 * Opens the search input when a finger goes down on the search field, setting touchBlocked so the
 * focus listener skips it.
 */
package com.pelnevex.book.bookshelf;

import android.view.MotionEvent;
import android.view.View;

final class EditTextTouchListener implements View.OnTouchListener {
    final BookShelfPagerAdapter adapter;
    private final View anchorView;
    
    EditTextTouchListener(BookShelfPagerAdapter adapter, View anchorView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
          adapter.activity.touchBlocked = true;
          BookShelfActivity.showSearchInput(adapter.activity, anchorView);
        }
        // Returning false lets the field still handle the touch and take focus.
        return false;
    }
}
