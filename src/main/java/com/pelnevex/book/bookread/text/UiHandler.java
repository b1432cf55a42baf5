package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the deferred exit of the reader (message 0).
 */
final class UiHandler extends Handler {

	final TextViewerActivity activity;

	UiHandler(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			activity.exitReading();
	}
}
