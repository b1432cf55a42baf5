/*
 * Handler that finishes the search activity on what code 10000 and passes every other message to
 * the base Handler.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

final class SearchFinishHandler extends Handler {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数 
     * @param activity 内部ref
     */
    SearchFinishHandler(SearchActivity activity) {
	this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	    case 10000: {
		activity.finish();
	    }
	    break;
	    default: {
		super.handleMessage(msg);
	    }
	}
    }
}
