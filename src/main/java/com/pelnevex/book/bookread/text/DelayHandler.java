package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Hands delayed messages to the reader's message handling.
 */
final class DelayHandler extends Handler {

	final TextViewerActivity activity;

	DelayHandler(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg.what, msg.obj, msg.getData());
	}
}
