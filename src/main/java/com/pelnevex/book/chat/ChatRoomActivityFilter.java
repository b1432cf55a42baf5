/*
 * Activity filter that accepts a BaseActivity only when it is a non-null ChatRoomActivity,
 * rejecting every other screen.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class ChatRoomActivityFilter implements ActivityFilter {

	final ChatMoreDetailActivity activity;
	
	ChatRoomActivityFilter(ChatMoreDetailActivity c) {
		activity = c;
	}
	
	@Override
	public final boolean accept(BaseActivity context) {
		return context != null && context instanceof ChatRoomActivity;
	}
	
}
