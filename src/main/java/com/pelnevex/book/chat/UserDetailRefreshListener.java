/*
 * Reloads the user detail on pull-to-refresh; scroll offset changes are ignored.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.common.view.RefreshListener;

final class UserDetailRefreshListener implements RefreshListener {
	final ChatUserDetailActivity activity;
	
	UserDetailRefreshListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		activity.loadUserDetail();
	}
	
	@Override
	public final void onScrollChanged(int t) {
		// NOOP
	}
}
