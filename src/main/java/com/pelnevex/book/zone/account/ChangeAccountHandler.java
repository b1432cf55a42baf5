package com.pelnevex.book.zone.account;

import android.os.Handler;
import android.os.Message;

/**
 * 定义UI事件响应
 */
final class ChangeAccountHandler extends Handler {
	ChangeAccountHandler(ChangeAccountActivity activity) {
		super();
		this.activity = activity;
	}

	private final ChangeAccountActivity activity;

	@Override
	public final void handleMessage(final Message msg) {
		// Code 3 carries the keyboard's top (the height left above it) in arg1 from ChangeAccountKeyboardListener.
		// Unknown codes go to Handler's default.
		switch (msg.what) {
		case 1:
			activity.finish();
			break;
		case 3:
			ChangeAccountActivity.scrollAboveKeyboard(activity, msg.arg1);
			break;
		case 4:
			ChangeAccountActivity.resetKeyboardState(activity);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
