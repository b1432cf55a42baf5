package com.pelnevex.book.bookread.ndb;

import com.pelnevex.book.ApplicationInit;

/**
 * The screen size sent with a magazine ad request, so the server picks fitting pictures.
 */
public final class AdRequestParams {

	public static int width = ApplicationInit.appContext == null ? 480
			: ApplicationInit.appContext.getResources().getDisplayMetrics().widthPixels;
	public static int height = ApplicationInit.appContext == null ? 800
			: ApplicationInit.appContext.getResources().getDisplayMetrics().heightPixels;

	private AdRequestParams() {
	}
}
