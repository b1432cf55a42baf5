package com.pelnevex.book.bookread.text;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdActionData;

/**
 * The server's answer to a sent reply: success keeps the result and closes the screen (1), failure shows its message (0).
 */
final class ReplyActionCallback implements LoadListener<NdActionData> {

	final ReplyCommentActivity activity;

	ReplyActionCallback(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPulled(int index, NdActionData data, PullRequest request) {
		boolean ok = data != null && data.resultState == BaseNdData.RESULT_SUCCSSED;
		if (ok)
			activity.replyResult = data;
		activity.sendHandler.sendMessage(activity.sendHandler.obtainMessage(ok ? 1 : 0, data == null ? null : (ok ? data.message : data.errMsg)));
	}

	@Override
	public void onError(int index, int status, PullRequest request) {
		activity.sendHandler.sendEmptyMessage(0);
	}
}
