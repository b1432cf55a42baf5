package com.pelnevex.book.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Sets the input hint shown when its delay ends.
 */
final class ChatDelayedShowHandler extends Handler {
	final ChatRoomActivity activity;

	ChatDelayedShowHandler(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.inputHint != null) {
			activity.inputHint.setVisibility(View.VISIBLE);
		}
	}
}
