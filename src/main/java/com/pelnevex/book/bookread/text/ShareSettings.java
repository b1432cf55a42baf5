package com.pelnevex.book.bookread.text;

import com.pelnevex.book.ApplicationInit;

public final class ShareSettings {
	/**
	 * The defaults differ: Sina sharing is off until set, and bookshop sharing is on until set.
	 */
	public static boolean isShareSinaEnabled() {
		boolean enabled = ApplicationInit.appContext
				.getSharedPreferences("setting", 0).getBoolean("share_sina",
						false);

		return enabled;
	}

	public static boolean isShareBookshopEnabled() {
		boolean enabled = ApplicationInit.appContext.getSharedPreferences(
				"setting", 0).getBoolean("share_bookshop", true);

		return enabled;
	}
}
