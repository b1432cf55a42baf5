/*
 * Activity filter that matches any open ChatMoreDetailActivity; the check uses only its argument,
 * not the stored activity, and rejects null.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class MoreDetailActivityFilter implements ActivityFilter {
	final ChatUserDetailActivity activity;
	
	MoreDetailActivityFilter(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean accept(BaseActivity activity) {
		return activity != null && (activity instanceof ChatMoreDetailActivity);
	}
}
