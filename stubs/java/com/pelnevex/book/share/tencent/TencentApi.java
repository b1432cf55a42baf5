// Stands in for the Tencent Weibo SDK's sign-in entry: the listener given at init opens the sign-in page (called members only).
package com.pelnevex.book.share.tencent;

import android.app.Activity;
import android.content.Context;

import com.pelnevex.book.share.account.AuthListener;

/**
 * Starts the Tencent Weibo sign-in: the listener given at init opens the sign-in page.
 */
public final class TencentApi {
	private static AuthListener listener;

	private TencentApi() {
	}

	public static void init(Activity activity, long appId, String appKey, AuthListener authListener) {
		listener = authListener;
	}

	public static void requestAuth(Activity activity, String scope) {
		if (listener != null) {
			listener.onAuthStart();
		}
	}

	public static void release(Activity activity) {
		listener = null;
	}

	public static void clear(Context context) {
		listener = null;
	}
}
