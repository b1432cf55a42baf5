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
	 * Waiting is hidden on both success and error before the result is handled. arg1 must be a
	 * SuperByteNdData or the cast throws.
	 */
	@Override
	public final void onPulled(int arg0, Object arg1, PullRequest arg2) {
		SuperByteNdData data = (SuperByteNdData) arg1;
		activity.hideWaiting();
		ChatMoreDetailActivity.onDetailLoaded(activity, data);
	}

	@Override
	public final void onError(int arg0, int arg1, PullRequest arg2) {
		ChatMoreDetailActivity.onDetailFailed(activity);
	}
	
}
