package com.pelnevex.book.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Sets the input hint hidden when its delay ends.
 */
final class ChatDelayedHintHandler extends Handler {
	final ChatRoomActivity activity;

	ChatDelayedHintHandler(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.inputHint != null) {
			activity.inputHint.setVisibility(View.GONE);
		}
	}
}
