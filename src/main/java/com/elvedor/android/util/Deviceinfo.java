package com.elvedor.android.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * What the pay requests tell of the phone: its id, its number and its SIM operators.
 */
public class Deviceinfo {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	private static Context context() {
		return sContext != null ? sContext : ContextUtil.getContext();
	}

	/**
	 * The device's id (ANDROID_ID; IMEIs are not readable by apps); "" when unknown.
	 */
	public static String getPhoneIMEI() {
		Context c = context();
		if (c == null) {
			return "";
		}
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The SIM's own number where the system tells it, else "".
	 */
	public static String getPhoneNumber() {
		TelephonyManager tm = telephony();
		if (tm == null) {
			return "";
		}
		try {
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The SIM operator codes (46000, 46001...), or {-1} when there is no SIM.
	 */
	public static int[] getSimOperators() {
		TelephonyManager tm = telephony();
		String op = tm == null ? null : tm.getSimOperator();
		if (TextUtils.isEmpty(op)) {
			return new int[] { -1 };
		}
		try {
			return new int[] { Integer.parseInt(op) };
		} catch (NumberFormatException e) {
			return new int[] { -1 };
		}
	}

	private static TelephonyManager telephony() {
		Context c = context();
		return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
