/*
 * Text watcher on the search field that copies the whole text into the activity's searchText after
 * every edit; the other two callbacks do nothing.
 */
package com.pelnevex.book.bookshelf;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final BookShelfActivity activity;

    SearchTextWatcher(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
        this.activity.searchText = s.toString();
    }
}
