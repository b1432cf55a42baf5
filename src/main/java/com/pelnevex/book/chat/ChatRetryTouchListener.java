package com.pelnevex.book.chat;

import android.view.View;

import com.pelnevex.book.chat.message.ChatMessage;

/**
 * A tap on a message's avatar opens its sender's details.
 */
final class ChatRetryTouchListener implements View.OnClickListener {
	final ChatRoomActivity activity;

	ChatRetryTouchListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof ChatMessage) {
			ChatMessage message = (ChatMessage) tag;
			ChatRoomActivity.openUserDetail(activity, message.getUserId(), message.getSendTag(), message.getQuote());
		}
	}
}
