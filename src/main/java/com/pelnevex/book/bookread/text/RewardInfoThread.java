/*
 * Background thread that fetches reward info with an HTTP GET, parses the bytes into the
 * activity's rewardInfo field and reports to startHandler. It sends 0 when resultState is 10000.
 * It sends 1 when the state differs, when no stream comes back, or when anything throws.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdRewardInfoData;

import java.io.InputStream;

final class RewardInfoThread extends Thread {
	final ReWardActivity activity;
	
	RewardInfoThread(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}
	
	@Override
	public final void run() {
		try {
			InputStream in = NetworkState.with(HttpMethod.get)
					.getInputStream(UrlUtil.buildUrl(BookUrls.rewardInfoUrl));
			if (in != null) {
				byte[] data = NdDataHelper.readBytes(in);
				// rewardInfo is assigned on this thread before the message is sent, so the handler
				// sees the new value when it processes code 0.
				activity.rewardInfo = new NdRewardInfoData(data);
				if (activity.rewardInfo.resultState == 10000) {
					activity.startHandler.sendEmptyMessage(0);
				} else {
					activity.startHandler.sendEmptyMessage(1);
				}
			} else {
				activity.startHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			if (activity.startHandler != null) {
				activity.startHandler.sendEmptyMessage(1);
			}
		}
	}
}
