package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

final class BookShelfHandler2 extends Handler {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfHandler2(BookShelfActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Every message leads to this same call, whatever its what value.
		AddBookPopupManager.getInstance(activity);
	}
}
