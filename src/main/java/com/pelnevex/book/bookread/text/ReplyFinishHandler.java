package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the reply screen (message 2), after the keyboard has gone.
 */
final class ReplyFinishHandler extends Handler {

	final ReplyCommentActivity activity;

	ReplyFinishHandler(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2)
			activity.finish();
	}
}
