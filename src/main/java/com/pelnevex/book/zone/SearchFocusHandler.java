/*
 * Handler that, for any message, focuses the search edit box and shows its soft keyboard; it does
 * neither when the box is null.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.util.ViewUtils;

final class SearchFocusHandler extends Handler {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param focusHandler 内部ref
     */
    SearchFocusHandler(SearchActivity focusHandler) {
	activity = focusHandler;
    }
    
    @Override
    public void handleMessage(Message msg) {
	super.handleMessage(msg);
	if (activity.searchEdit != null) {
	    activity.searchEdit.requestFocus();
	    ViewUtils.showSoftInput(activity.searchEdit);
	}
    }
}
