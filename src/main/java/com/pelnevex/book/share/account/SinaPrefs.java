/*
 * Reads the Sina token and user name back from the same preferences file that the auth and
 * user-info callbacks write. Missing entries default to an empty string for the token and name and
 * 0 for the expiry. A token object is always returned.
 */
package com.pelnevex.book.share.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.share.sina.SinaToken;

public final class SinaPrefs {
	public static SinaToken loadToken(Context context) {
		SinaToken token = new SinaToken();

		SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		token.setToken(prefs.getString("token", ""));
		token.setExpiresTime(prefs.getLong("expiresTime", 0));

		return token;
	}

	public static String loadUserName(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		return prefs.getString("userName", "");
	}
}
