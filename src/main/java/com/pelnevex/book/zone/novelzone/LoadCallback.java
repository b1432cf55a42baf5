package com.pelnevex.book.zone.novelzone;

import android.os.Handler;
import android.os.Message;

/**
 * Ends a wait of the chapter list (message 1, sent when back cancels a download): the list takes
 * clicks again and shows the purchased marks anew.
 */
final class LoadCallback extends Handler {
	final ROChapterActivity activity;

	LoadCallback(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.clearBusy();
			activity.hideWaiting();
			activity.refreshSelected();
		} else {
			super.handleMessage(msg);
		}
	}
}
