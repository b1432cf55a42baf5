package com.pelnevex.book.chat;

import com.pelnevex.book.common.view.RefreshListener;

/**
 * Pulling the room's header reloads the room.
 */
final class ChatRefreshListener implements RefreshListener {
	final ChatRoomActivity activity;

	ChatRefreshListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestRefresh();
	}

	@Override
	public void onScrollChanged(int scrollY) {
	}
}
