/*
 * Fetches urge information for the activity's book on a background thread. It appends restype and
 * resid to the urge info URL, runs a GET request, parses the body into a RequestUrgeInfoNdData
 * held in activity.urgeInfo, and reports to timerHandler. Message 0 is sent when resultState is
 * 10000, and message 1 when it is anything else, when no stream comes back, or when any step
 * throws.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.RequestUrgeInfoNdData;

import java.io.InputStream;

final class HastenLoadThread extends Thread {
	final HastenActivity activity;

	HastenLoadThread(HastenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String url = UrlUtil.buildUrl(new StringBuilder(
				String.valueOf(BookUrls.urgeInfoUrl)).append(
				"&restype=").append(activity.resType).append("&resid=").append(
				activity.bookId).toString());
		try {
			InputStream input = NetworkState.getConnection(HttpMethod.get)
					.openStream(url);
			if (input != null) {
				byte[] bytes = NdDataHelper.readBytes(input);
				// urgeInfo is set before either message is sent, so the handler can read the
				// parsed data when it gets message 0 or 1.
				activity.urgeInfo = new RequestUrgeInfoNdData(bytes);
				if (activity.urgeInfo.resultState == 10000) {
					activity.timerHandler.sendEmptyMessage(0);
				} else {
					activity.timerHandler.sendEmptyMessage(1);
				}
			} else {
				activity.timerHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			if (activity.timerHandler != null) {
				activity.timerHandler.sendEmptyMessage(1);
			}
		}
	}
}
