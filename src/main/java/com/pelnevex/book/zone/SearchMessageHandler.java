/*
 * Handler that, for what code 10000, requests form data for the keyword carried in a
 * SearchKeywordHolder; other codes go to the base Handler.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

final class SearchMessageHandler extends Handler {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param focusHandler 内部ref
     */
    SearchMessageHandler(SearchActivity focusHandler) {
	activity = focusHandler;
    }

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	    case 10000: {
		// A 10000 message whose obj is null or of another type is dropped without a request.
		if (msg.obj != null && msg.obj instanceof SearchKeywordHolder) {
		    SearchKeywordHolder holder = (SearchKeywordHolder) msg.obj;
		    activity.requestFormData(holder.keyword);
		}
	    }
	    break;
	    default: {
		super.handleMessage(msg);
	    }
	}
    }
}
