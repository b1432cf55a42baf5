package com.pelnevex.book.zone.account;

import android.os.Message;

import com.pelnevex.book.common.view.KeyboardHeightListener;
import com.pelnevex.book.util.ViewUtils;

final class Account91KeyboardListener implements KeyboardHeightListener {
	Account91KeyboardListener(Account91LoginActivity activity) {
		super();
		this.activity = activity;
	}

	private final Account91LoginActivity activity;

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
			// The height before the keyboard rose is sent in arg1 with message code 3.
			msg.arg1 = previousHeight;
			activity.uiHandler.sendMessage(msg);
		}
	}
}
