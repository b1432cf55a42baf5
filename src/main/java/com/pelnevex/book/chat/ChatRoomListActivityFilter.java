/*
 * Activity filter that accepts a BaseActivity only when it is a non-null ChatRoomListActivity,
 * rejecting every other screen.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class ChatRoomListActivityFilter implements ActivityFilter {

	final ChatMoreDetailActivity activity;
	
	ChatRoomListActivityFilter(ChatMoreDetailActivity ac) {
		activity = ac;
	}
	
	@Override
	public final boolean accept(BaseActivity context) {
		return context != null && context instanceof ChatRoomListActivity;
	}
	
}
