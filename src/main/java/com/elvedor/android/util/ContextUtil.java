package com.elvedor.android.util;

import android.content.Context;

/**
 * The context the pay SDK was last entered from; the toasts and requests that have none of
 * their own use it.
 */
public class ContextUtil {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}
}
