/*
 * Runs InitViewRunnable synchronously on this handler's thread when message 0 arrives; other codes
 * are ignored.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

final class BookShelfHandler extends Handler {
	final BookShelfActivity activity;

	BookShelfHandler(BookShelfActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			new InitViewRunnable(this.activity).run();
			break;
		}
	}
}
