/*
 * Receives the result of the user detail pull. Success hides the waiting indicator and hands the
 * data to the activity. An error ends any header refresh and hides the indicator.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.ChatUserDetailData;

final class UserDetailLoadCallback implements LoadListener {
	final ChatUserDetailActivity activity;
	
	UserDetailLoadCallback(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPulled(int tag, Object data, PullRequest pullRequest) {	
		// The pulled data must be ChatUserDetailData, or this cast throws.
		ChatUserDetailData newData = (ChatUserDetailData)data;
		activity.hideWaiting();
		activity.onUserDetailLoaded(newData);
	}
	
	@Override
	public final void onError(int tag, int errorCode, PullRequest pullRequest) {
		// 停止刷新
		if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
			activity.refreshGroup.doHeaderViewRefreshComplete();
		}
		activity.hideWaiting();
	}
}
