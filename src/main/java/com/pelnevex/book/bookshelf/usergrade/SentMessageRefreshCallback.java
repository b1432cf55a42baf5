package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdMessageData;

import java.util.Collections;

/**
 * The first page reloaded after a message was sent: the server's copy of the conversation takes
 * the place of the local entry shown while sending. A failed reload keeps the local entry.
 */
final class SentMessageRefreshCallback implements LoadListener {
	final SmsDetailActivity activity;
	private final NdMessageData.Entry sent;

	SentMessageRefreshCallback(SmsDetailActivity activity, NdMessageData.Entry sent) {
		this.activity = activity;
		this.sent = sent;
	}

	@Override
	public final void onPulled(int requestType, Object resultData, PullRequest request) {
		NdMessageData data = (NdMessageData) resultData;
		if (requestType != 1014 || data == null || data.resultState != 10000 || data.entryList == null
				|| activity.messageEntries == null)
			return;
		activity.messageEntries.remove(sent);
		Collections.reverse(data.entryList);
		for (NdMessageData.Entry entry : data.entryList) {
			if (entry != null && !activity.messageEntries.contains(entry))
				activity.messageEntries.add(entry);
		}
		activity.refreshMessages();
	}

	@Override
	public final void onError(int requestType, int errorCode, PullRequest request) {
	}
}
