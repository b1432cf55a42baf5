/*
 * Reads the two share toggles that the note share listeners save in the "setting" preferences; if
 * nothing was saved yet, Sina sharing counts as off and bookshop sharing as on.
 */
package com.pelnevex.book.bookread.text;

import android.content.Context;

import com.pelnevex.book.ApplicationInit;

public final class ShareSettings {
	public static boolean isShareSinaEnabled() {
		return ApplicationInit.appContext
				.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("share_sina",
						false);
	}

	public static boolean isShareBookshopEnabled() {
		return ApplicationInit.appContext.getSharedPreferences(
				"setting", Context.MODE_PRIVATE).getBoolean("share_bookshop", true);
	}
}
