package com.pelnevex.book.bookread.ndb.view;

import android.content.Context;

/**
 * The version and update time of the magazine ads on disk ("magazine_ad" preferences).
 */
public final class AdPreferences {

	private static final String NAME = "magazine_ad";

	private AdPreferences() {
	}

	public static void saveVersion(Context context, String version) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("ad_version", version).apply();
	}

	public static void saveUpdateTime(Context context, long time) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong("ad_update_time", time).apply();
	}
}
