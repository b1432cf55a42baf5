package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Hands main-thread messages to the reader's message handling.
 */
final class TextViewerMainHandler extends Handler {

	final TextViewerActivity activity;

	TextViewerMainHandler(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg.what, msg.obj, msg.getData());
	}
}
