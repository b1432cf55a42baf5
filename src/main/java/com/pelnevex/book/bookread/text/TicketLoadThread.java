package com.pelnevex.book.bookread.text;

import java.io.InputStream;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.RequestMonthTicketInfoNdData;

/**
 * Loads the month ticket info of the book, then builds the screen or reports the failure (loadHandler 1).
 */
final class TicketLoadThread extends Thread {

	final TicketActivity activity;

	TicketLoadThread(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = UrlUtil.buildUrl(BookUrls.apiAct1024Url + "&restype=" + activity.resType + "&resid=" + activity.bookId);
		try {
			InputStream input = NetworkState.getConnection(HttpMethod.get).openStream(url);
			if (input != null) {
				try {
					activity.ticketInfo = new RequestMonthTicketInfoNdData(NdDataHelper.readBytes(input));
				} finally {
					try {
						input.close();
					} catch (Exception e) {
						Logger.e(e);
					}
				}
				if (activity.ticketInfo.resultState == BaseNdData.RESULT_SUCCSSED) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.hideWaiting();
							TicketActivity.initTicketView(activity);
						}
					});
					return;
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		activity.loadHandler.sendEmptyMessage(1);
	}
}
