package com.pelnevex.book.chat;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

/**
 * Finds the open room list.
 */
final class ChatScrollListener implements ActivityFilter {
	final BaseActivity activity;

	ChatScrollListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(BaseActivity candidate) {
		return candidate != null && candidate instanceof ChatRoomListActivity;
	}
}
