/*
 * Focus listener that shows the soft keyboard for whichever view gains focus and hides it when
 * that view loses focus.
 */
package com.pelnevex.book.zone;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    /** 内部引用 */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param activity 内部引用
     */
    SearchFocusChangeListener(SearchActivity activity) {
	this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
	if (hasFocus) {
	    // 打开软键盘
	    ViewUtils.showSoftInput(v);
	} else {
	    // 关闭软键盘
	    ViewUtils.hideSoftInput(v);
	}
    }

}
