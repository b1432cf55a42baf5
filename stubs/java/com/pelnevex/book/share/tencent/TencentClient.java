// Stands in for the Tencent Weibo SDK's request client: a live stored grant gets success, none expired_token (called members only).
package com.pelnevex.book.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * Tencent Weibo requests with a granted account. The Tencent Weibo service is not part of this
 * app: this plain stand-in takes a request with a live grant and refuses one without.
 */
public final class TencentClient {
	public final TencentAccount account;

	public TencentClient(TencentAccount account) {
		this.account = account;
	}

	/** True when there is a stored grant. */
	public static boolean isAuthorized(Context context) {
		return !TextUtils.isEmpty(TencentPrefs.getValue(context, "ACCESS_TOKEN"));
	}

	/** True when there is no stored grant or its lifetime has passed. */
	public static boolean isAuthExpired(Context context) {
		if (!isAuthorized(context)) {
			return true;
		}
		try {
			long grantedAt = Long.parseLong(TencentPrefs.getValue(context, "AUTHORIZETIME"));
			long lifetime = Long.parseLong(TencentPrefs.getValue(context, "EXPIRES_IN"));
			return System.currentTimeMillis() / 1000L >= grantedAt + lifetime;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	public void request(Activity activity, String content, String format, TencentCallback callback) {
		callback.onResult(new TencentResponse(isAuthExpired(activity) ? "expired_token" : "success"));
	}
}
