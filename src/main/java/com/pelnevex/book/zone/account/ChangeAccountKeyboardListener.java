package com.pelnevex.book.zone.account;

import android.os.Message;

import com.pelnevex.book.common.view.KeyboardHeightListener;
import com.pelnevex.book.util.ViewUtils;

final class ChangeAccountKeyboardListener implements KeyboardHeightListener {
	ChangeAccountKeyboardListener(ChangeAccountActivity activity) {
		super();
		this.activity = activity;
	}

	private final ChangeAccountActivity activity;

	@Override
	public final void onHeightChanged(int previousHeight, int currentHeight) {
		// 键盘显示高度
		final int keyboardHeight = previousHeight - currentHeight;
		// Only a shrink of more than 180 dp counts as the keyboard opening. Smaller changes and
		// growing are ignored.
		if (keyboardHeight > ViewUtils.dipToPx(180.0F) && 
				activity.uiHandler != null) {
			final Message msg = new Message();
			msg.what = 3;
			// Code 3 with the height left above the keyboard in arg1 is routed by ChangeAccountHandler
			// to scrollAboveKeyboard.
			msg.arg1 = currentHeight;
			activity.uiHandler.sendMessage(msg);
		}
	}
}
