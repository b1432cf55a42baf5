// Stands in for the Tencent Weibo SDK's reset of the stored grant (called members only).
package com.pelnevex.book.share.tencent;

import android.content.Context;

/**
 * Forgets the stored Tencent Weibo grant.
 */
public final class TencentSdkReset {
	private static final TencentSdkReset instance = new TencentSdkReset();

	private TencentSdkReset() {
	}

	public static TencentSdkReset getInstance() {
		return instance;
	}

	public static void clear(Context context) {
		context.getSharedPreferences(TencentPrefs.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
