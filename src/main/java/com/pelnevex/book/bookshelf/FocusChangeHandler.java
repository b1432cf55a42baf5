/*
 * Focus listener for the search field. Gaining focus opens the search input unless touchBlocked is
 * set; losing focus restores the search bar and hands focus back to the shelf.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

final class FocusChangeHandler implements View.OnFocusChangeListener {
    private final View view;
    final BookShelfActivity activity;

    FocusChangeHandler(BookShelfActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !this.activity.touchBlocked) {
            BookShelfActivity.showSearchInput(this.activity, this.view);
        } else if (!hasFocus) {
            BookShelfActivity.showSearchBarOf(this.activity, this.view,
                                                true);
            this.activity.requestShelfFocus();
        }
    }
}
