package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Loads the book's content (1), the chapter picked in a list (2), and drops pending loads when the reader pauses (104).
 */
final class LoadHandler extends Handler {

	final TextViewerActivity activity;

	LoadHandler(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 2:
			activity.loadContent();
			break;
		case 104:
			removeMessages(1);
			removeMessages(2);
			break;
		default:
			break;
		}
	}
}
