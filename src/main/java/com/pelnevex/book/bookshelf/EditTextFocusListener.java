/*
 * Reacts to focus changes on the shelf search field, opening the search input on focus gain and
 * restoring the search bar on loss.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

final class EditTextFocusListener implements View.OnFocusChangeListener {
    final BookShelfPagerAdapter adapter;    
    private final View anchorView;

    EditTextFocusListener(BookShelfPagerAdapter adapter, View anchorView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Skipped when a touch has set touchBlocked, since the touch listener already opened the
        // input.
        if (hasFocus && !adapter.activity.touchBlocked) {
          BookShelfActivity.showSearchInput(adapter.activity, anchorView);
        } else if (!hasFocus) {
          BookShelfActivity.showSearchBarOf(adapter.activity, anchorView, true);
          adapter.activity.requestShelfFocus();
        }
    }
}
