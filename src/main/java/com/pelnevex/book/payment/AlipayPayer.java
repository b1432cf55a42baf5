package com.pelnevex.book.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Hands the store's Alipay order to the Alipay app, whose answer comes back to the handler as
 * message 1 ("resultStatus={...};memo={...}"). Without an app to take it, the answer is at once
 * that nothing was paid.
 */
public class AlipayPayer {

	public static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	/**
	 * False when no Alipay app takes the order.
	 */
	public boolean pay(String payInfo, Handler handler, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays:" + Uri.encode(payInfo)));
		intent.setPackage(ALIPAY_PACKAGE);
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			handler.obtainMessage(1, "resultStatus={4000};memo={not paid};result={}").sendToTarget();
			return false;
		}
		activity.startActivity(intent);
		return true;
	}
}
