package com.pelnevex.book.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1000, posted once the keyboard has gone, closes the room.
 */
final class ChatUiHandler extends Handler {
	final ChatRoomActivity activity;

	ChatUiHandler(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			activity.finish();
		} else {
			super.handleMessage(msg);
		}
	}
}
