/*
 * Turns the server's push-status list into the cached per-book map and reports the requested
 * book's state. Only replies with result 10000 and a non-empty list change anything. A full-list
 * fetch builds a new map that replaces the cache, and a single-book fetch merges entries into the
 * existing map. Errors are only logged.
 */
package com.pelnevex.book.push;

import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.BookPushListData;

import java.util.HashMap;

final class PushListCallback implements LoadListener {
	private final boolean isFet;
	private final PushStateListener listener;
	private final String bookId;

	PushListCallback(boolean isFet, PushStateListener listener, String bookId) {
		this.isFet = isFet;
		this.listener = listener;
		this.bookId = bookId;
	}

	@Override
	public final void onPulled(int req, Object data, PullRequest pullRequest) {
		BookPushListData listData = (BookPushListData) data;
		if(listData != null && listData.resultState == 10000) {			
			if (listData != null && listData.dataList != null
					&& !listData.dataList.isEmpty()) {
				HashMap<String, Boolean> statuses = null;
				// A fresh map for a full fetch drops any books the server no longer lists, while
				// merging keeps other books' cached states.
				if(isFet) {
					statuses = new HashMap<String, Boolean>();
				} else {
					statuses = PushBookManager.loadPushStatusMap();
				}
				if (statuses != null) {
					for (int i = 0, L = listData.dataList.size(); i < L; i++) {
						BookPushListData.BookPushInfo pushInfo = listData.dataList
								.get(i);
						// Later entries for the same bookId overwrite earlier ones.
						statuses.put(pushInfo.bookId, pushInfo.status);// 将一次获取的变成Map
						if (listener != null) {
							// The listener is told only about the entry whose bookId matches the
							// requested one.
							if (pushInfo.bookId.equals(bookId)) {
								listener.onStateChanged(pushInfo.status);
							}
						}
					}
					// end for i
					ViewUtils.putCache(statuses,
							"pandaiphonepushlisturl");// 存入缓存
				}
			}
		}
	}

	@Override
	public final void onError(int req, int err, PullRequest pullRequest) {
		Logger.info(req);
	}
}
