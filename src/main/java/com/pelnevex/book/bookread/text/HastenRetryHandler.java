package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Leaves the urge screen once the back button's feedback has shown (message 2).
 */
final class HastenRetryHandler extends Handler {

	final HastenActivity activity;

	HastenRetryHandler(HastenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2)
			activity.finish();
	}
}
