package com.elvedor.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts in the pay SDK's context.
 */
public class ToastHelper {

	public static void shortDefaultToast(int resId) {
		Context context = ContextUtil.getContext();
		if (context != null && resId != 0) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void shortDefaultToast(String text) {
		Context context = ContextUtil.getContext();
		if (context != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void shortToastText(String text) {
		shortDefaultToast(text);
	}
}
