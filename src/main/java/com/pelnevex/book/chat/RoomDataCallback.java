/*
 * Connects chat request events to the room list activity. Start loads rooms, retry updates the
 * list, and completion ends the loading and refresh indicators.
 */
package com.pelnevex.book.chat;

final class RoomDataCallback implements ChatEventListener {
	final ChatRoomListActivity activity;
	
	RoomDataCallback(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	// 发送请求
	@Override
	public final void onStart(Object req) {
		ChatRoomListActivity.loadRooms(activity);
	}
	
	@Override
	public final void onRetry(Object req) {
		activity.updateList();
	}
	
	// 请求完成
	@Override
	public final void onComplete(Object rsp) {
		if (activity.refreshGroup != null) {
			activity.refreshGroup.hideLoadingView();
			if (activity.refreshGroup.isHeaderViewRefresh()) {
				activity.refreshGroup.doHeaderViewRefreshComplete();
			}
		}
		
		// An error view is shown for an empty result, whether the room list is null or has no
		// entries.
		if (activity.rooms == null || activity.rooms.size() == 0) {
			activity.showError();
		}
	}
}
