/*
 * Handler whose every message, whatever its code or contents, only calls
 * AddBookPopupManager.getInstance with the host activity.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

final class AddBookPopupInitHandler extends Handler {

	/** 宿主 */
	final BookShelfActivity activity;

	AddBookPopupInitHandler(BookShelfActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		AddBookPopupManager.getInstance(activity);
	}
}
