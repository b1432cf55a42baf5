package com.pelnevex.book.chat;

import android.os.Message;

import com.pelnevex.book.chat.message.ChatMessage;

/**
 * A tap on the status of an own message that failed sends it again.
 */
final class ChatSignCallback implements ChatItemListener {
	final ChatRoomActivity activity;

	ChatSignCallback(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(ChatViewHolder item, ChatMessage entry) {
		if (entry == null || !entry.isSelf() || entry.getSendStatus() != 2) {
			return;
		}
		ChatWaitHandler handler = activity.getHandlerForTag(entry.getLocalId());
		if (handler != null && !handler.isWaiting()) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = entry;
			handler.sendMessage(msg);
		}
	}
}
