package com.pelnevex.book.chat;

import com.pelnevex.netprotocol.SuperByteNdData;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;

final class ChatMoreDetailPullListener implements LoadListener {

	final ChatMoreDetailActivity activity;
	
	ChatMoreDetailPullListener(ChatMoreDetailActivity ac) {
		activity = ac;
	}
	
	/**
	 * Waiting is hidden on both success and error before the result is handled. target must be a
	 * SuperByteNdData or the cast throws.
	 */
	@Override
	public final void onPulled(int index, Object target, PullRequest result) {
		SuperByteNdData data = (SuperByteNdData) target;
		activity.hideWaiting();
		ChatMoreDetailActivity.onDetailLoaded(activity, data);
	}

	@Override
	public final void onError(int index, int status, PullRequest result) {
		ChatMoreDetailActivity.onDetailFailed(activity);
	}
	
}
