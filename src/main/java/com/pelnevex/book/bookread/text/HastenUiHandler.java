package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the urge screen on the main thread: message 0 hides the waiting view.
 */
final class HastenUiHandler extends Handler {

	final HastenActivity activity;

	HastenUiHandler(HastenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			activity.hideWaiting();
	}
}
