package com.pelnevex.book.chat;

import android.view.View;

/**
 * The pull button of an online room reloads the room.
 */
final class ChatPullListener implements View.OnClickListener {
	final ChatRoomActivity activity;

	ChatPullListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestRefresh();
	}
}
