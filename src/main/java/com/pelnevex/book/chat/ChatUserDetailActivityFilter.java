/*
 * Activity filter that accepts a BaseActivity only when it is a non-null ChatUserDetailActivity,
 * rejecting every other screen.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class ChatUserDetailActivityFilter implements ActivityFilter {

	final ChatMoreDetailActivity activity;
	
	ChatUserDetailActivityFilter(ChatMoreDetailActivity ac) {
		activity = ac;
	}
	
	@Override
	public final boolean accept(BaseActivity context) {
		return context != null && context instanceof ChatUserDetailActivity;
	}
	
}
