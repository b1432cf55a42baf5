// Stands in for the Tencent Weibo SDK's stored grant (called members only).
package com.pelnevex.book.share.tencent;

import android.content.Context;

/**
 * The stored Tencent Weibo grant: token, expiry, account names.
 */
public final class TencentPrefs {
	static final String PREFS = "tencent_weibo";

	private TencentPrefs() {
	}

	public static void save(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
