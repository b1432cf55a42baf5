/*
 * While a row is being swiped, pull-to-refresh is disabled and hasMore is cleared. When the swipe
 * ends both are turned back on, with hasMore set to true regardless of its earlier value.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.swipemenulistview.SwipeListener;

final class SwipeStateListener implements SwipeListener {
	final ChatRoomListActivity activity;
	
	SwipeStateListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSwipeStart() {
		if (activity.refreshGroup != null) {
			activity.refreshGroup.setRefreshEnable(false);
		}
		activity.hasMore = false;
	}
	
	@Override
	public final void onSwipeEnd() {
		if (activity.refreshGroup != null) {
			activity.refreshGroup.setRefreshEnable(true);
		}
		activity.hasMore = true;
	}
}
