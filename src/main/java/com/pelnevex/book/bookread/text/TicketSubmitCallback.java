package com.pelnevex.book.bookread.text;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdActionData;

/**
 * The server's answer to a sent ticket: success (0) or failure (1) with its message goes to the load handler.
 */
final class TicketSubmitCallback implements LoadListener<NdActionData> {

	final TicketActivity activity;

	TicketSubmitCallback(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPulled(int index, NdActionData data, PullRequest request) {
		boolean ok = data != null && data.resultState == BaseNdData.RESULT_SUCCSSED;
		activity.loadHandler.sendMessage(activity.loadHandler.obtainMessage(ok ? 0 : 1, data == null ? null : (ok ? data.message : data.errMsg)));
	}

	@Override
	public void onError(int index, int status, PullRequest request) {
		activity.loadHandler.sendEmptyMessage(1);
	}
}
