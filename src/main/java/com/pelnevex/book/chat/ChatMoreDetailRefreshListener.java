/*
 * Pull-to-refresh hook for the more-detail screen: every refresh calls loadDetail again, and
 * scroll-position changes are ignored.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.common.view.RefreshListener;

final class ChatMoreDetailRefreshListener implements RefreshListener {

	final ChatMoreDetailActivity activity;
	
	ChatMoreDetailRefreshListener(ChatMoreDetailActivity ac) {
		activity = ac;
	}

	@Override
	public final void onRefresh() {
		activity.loadDetail();
	}

	@Override
	public final void onScrollChanged(int scrollY) {
		
	}
	
}
