/*
 * Handler that finishes the reward activity when it receives message 2; any other message code
 * falls through to the default Handler behaviour.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
	final ReWardActivity activity;

	FinishHandler(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.finish();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
