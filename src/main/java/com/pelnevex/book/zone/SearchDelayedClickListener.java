/*
 * On click, hides the soft keyboard for the search box, then sends what code 10000 to the
 * activity's delay handler after 150 ms, if that handler exists.
 */
package com.pelnevex.book.zone;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

/** 延迟关闭页面 */
final class SearchDelayedClickListener implements View.OnClickListener {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param focusHandler 内部ref
     */
    SearchDelayedClickListener(SearchActivity focusHandler) {
	activity = focusHandler;
    }

    @Override
    public void onClick(View v) {
	// 隐藏软键盘
	ViewUtils.hideSoftInput(activity.searchEdit);
	// 延迟发送结束消息
	if (activity.delayHandler != null) {
	    activity.delayHandler.sendEmptyMessageDelayed(10000, 150L);
	}
    }
}
