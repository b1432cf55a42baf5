/*
 * Activity filter owned by a ShowResultActivity that matches only ChatRoomListActivity instances:
 * accept returns true for those and false for any other candidate, including null.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.chat.ChatRoomListActivity;

final class ShowResultChatRoomListFilter implements ActivityFilter {
	ShowResultChatRoomListFilter(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}

	private final ShowResultActivity activity;

	@Override
	public boolean accept(BaseActivity candidate) {
		if (candidate != null && candidate instanceof ChatRoomListActivity) {
			return true;
		}
		return false;
	}
}
