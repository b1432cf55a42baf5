/*
 * Turns a pull-to-refresh gesture on the room list into a reload request; scroll offset changes
 * are ignored.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.common.view.RefreshListener;

final class RoomRefreshListener implements RefreshListener {
	final ChatRoomListActivity activity;
	
	RoomRefreshListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		activity.requestReload();
	}
	
	@Override
	public final void onScrollChanged(int scrollY) {
	}
}
