/*
 * Text watcher that forwards each finished edit to the activity's onSearchTextChanged; the before
 * and during hooks are empty.
 */
package com.pelnevex.book.zone;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    /** 内部reference */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param activity 内部reference
     */
    SearchTextWatcher(SearchActivity activity) {
	this.activity = activity;
    }

    /**
     * 构造函数
     * @param activity 内部reference
     * @param marker 未使用
     */
    SearchTextWatcher(SearchActivity activity, byte marker) {
	// The byte argument only selects this overload; construction delegates to the one-argument
	// constructor.
	this(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
	activity.onSearchTextChanged(s);
    }
}
