package com.pelnevex.book.bookread.text;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdActionData;

/**
 * The server's answer to a sent comment: success (0) or failure (1) with its message goes to the close handler.
 */
final class CommentResultListener implements LoadListener<NdActionData> {

	final CommentActivity activity;

	CommentResultListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPulled(int index, NdActionData data, PullRequest request) {
		boolean ok = data != null && data.resultState == BaseNdData.RESULT_SUCCSSED;
		if (ok)
			activity.actionData = data;
		String message = data == null ? null : (ok ? data.message : data.errMsg);
		activity.closeHandler.sendMessage(activity.closeHandler.obtainMessage(ok ? 0 : 1, message));
	}

	@Override
	public void onError(int index, int status, PullRequest request) {
		activity.closeHandler.sendEmptyMessage(1);
	}
}
