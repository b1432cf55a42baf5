/*
 * Search box watcher that passes the edit text and 255 to the base LimitTextWatcher and keeps its
 * behaviour. After each change it also reports the edited text to the activity.
 */
package com.pelnevex.book.zone;

import android.text.Editable;
import android.widget.EditText;

import com.pelnevex.book.common.view.LimitTextWatcher;

final class SearchTextLimitWatcher extends LimitTextWatcher {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数 
     * @param activity 内部ref
     * @param edit 编辑框
     */
    public SearchTextLimitWatcher(SearchActivity activity, EditText edit) {
	super(edit, 255);
	this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
	super.afterTextChanged(s);
	// The base class runs first, so the activity receives the text after the base watcher has
	// handled it.
	activity.onSearchTextChanged(s);
    }
}
