/*
 * Copies the search field's text into the activity's searchText after every edit; instantiateItem
 * reads it back when a page is built.
 */
package com.pelnevex.book.bookshelf;

import android.text.Editable;
import android.text.TextWatcher;

final class EditTextWatcher implements TextWatcher{
    final BookShelfPagerAdapter adapter;
    
    EditTextWatcher(BookShelfPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Left empty: only the finished text in afterTextChanged is kept.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        adapter.activity.searchText = s.toString();
    }
}
