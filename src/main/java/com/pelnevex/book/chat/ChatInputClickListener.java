package com.pelnevex.book.chat;

import android.view.View;

/**
 * A tap on the input field closes the emoji panel, so the keyboard takes its place.
 */
final class ChatInputClickListener implements View.OnClickListener {
	final ChatRoomActivity activity;

	ChatInputClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.emojiLayout != null) {
			activity.emojiLayout.showEmojiPanel(false);
		}
	}
}
