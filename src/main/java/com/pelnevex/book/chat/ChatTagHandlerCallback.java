package com.pelnevex.book.chat;

import android.widget.AbsListView;

/**
 * Scrolling the message list to its top loads earlier messages, once the header offers them.
 */
final class ChatTagHandlerCallback implements AbsListView.OnScrollListener {
	final ChatRoomActivity activity;

	ChatTagHandlerCallback(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && activity.isHeaderShown()
				&& !activity.isLoadingHistory && activity.kickHandler != null) {
			activity.kickHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
