package com.pelnevex.book.payment;

import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.VisitLogHelper;
import com.pelnevex.booklib.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells the store's visit log of a purchase, and the log of a failed one.
 */
final class PaymentReporter {

	private PaymentReporter() {
	}

	static void reportPurchase(PaymentEntity entity) {
		final String url = VisitLogHelper.buildVisitLogUrl(entity);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.getResponseCode();
				} catch (Exception e) {
					Logger.warn(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	static void reportError(ResultMessage result) {
		if (result != null) {
			Logger.error("payment failed: " + result.getErrorCode() + " " + result.getMessage());
		}
	}
}
