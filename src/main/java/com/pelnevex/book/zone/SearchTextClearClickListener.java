/*
 * Click listener that empties the search box by setting its text to an empty string.
 */
package com.pelnevex.book.zone;

import android.view.View;

final class SearchTextClearClickListener implements View.OnClickListener {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param activity 内部ref
     */
    SearchTextClearClickListener(SearchActivity activity) {
	this.activity = activity;
    }
    @Override
    public void onClick(View v) {
	activity.setSearchText("");
    }
}
