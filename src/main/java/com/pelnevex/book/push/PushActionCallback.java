/*
 * Handles the server's reply to a request that turns push on or off for one book. On success it
 * writes the new state into the cached per-book status map and reports it to the listener. On a
 * rejected request or a network error it reports the opposite of the requested state, so the
 * caller's toggle can go back. A null reply does nothing.
 */
package com.pelnevex.book.push;

import android.text.TextUtils;

import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdActionData;

import java.util.HashMap;

final class PushActionCallback implements LoadListener {
	private final String bookId;
	private final PushStateListener listener;
	private final boolean isNewState;

	PushActionCallback(String bookId, PushStateListener listener,
			boolean check) {
		this.bookId = bookId;
		this.listener = listener;
		// check is the requested new state, which lets the failure paths report its inverse.
		isNewState = check;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onPulled(int req, Object data, PullRequest pullRequest) {
		NdActionData actionData = (NdActionData) data;
		String msg = null;
		if (actionData != null) {
			// Only code 10000 counts as success; any other code takes the revert path.
			if (actionData.resultState == 10000) {
				if (!TextUtils.isEmpty(bookId)) {
					// 更新缓存中该书的推送状态
					Object cached = ViewUtils.getCache("pandaiphonepushlisturl");
					// The cache is updated in place only if it already holds a HashMap; otherwise
					// nothing is cached and the listener is still notified.
					if (cached != null && cached instanceof HashMap) {
						HashMap<String, Boolean> statuses = (HashMap<String, Boolean>) cached;
						statuses.put(bookId, actionData.isActionNewStatus);
						ViewUtils.putCache(statuses, "pandaiphonepushlisturl");
					}
				}
				if (listener != null) {
					listener.onStateChanged(actionData.isActionNewStatus);
				}
				msg = actionData.message;
				if (!TextUtils.isEmpty(msg)) {
					Logger.info(msg);
				}
			} else {
				msg = actionData.errMsg;
				Logger.info(msg);
				if (listener != null) {
					// Reporting the inverse of the requested state restores the caller's previous
					// state.
					listener.onStateChanged(!isNewState);
				}
			}
		}
	}

	@Override
	public final void onError(int req, int err, PullRequest pullRequest) {
		Logger.info(req);
		if (listener != null) {
			listener.onStateChanged(!isNewState);
		}
	}
}
