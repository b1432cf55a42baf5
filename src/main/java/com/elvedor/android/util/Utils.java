package com.elvedor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvedor.android.app.SmsRechargeResultActivity;
import com.elvedor.android.app.WebViewActivity;
import com.elvedor.android.open.i91pay;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the pay SDK: its saved values, device checks, drawing and the result screens.
 */
public class Utils {

	private static final String PREFS = "i91pay";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getStringValue(String key) {
		Context context = ContextUtil.getContext();
		return context == null ? "" : prefs(context).getString(key, "");
	}

	public static void setStringValue(String key, String value) {
		Context context = ContextUtil.getContext();
		if (context != null) {
			prefs(context).edit().putString(key, value).commit();
		}
	}

	public static boolean getHasLogined(Context context) {
		return prefs(context).getBoolean("hasLogined", false);
	}

	public static void setHasLogined(Context context, boolean logined) {
		prefs(context).edit().putBoolean("hasLogined", logined).commit();
	}

	/**
	 * Whether the pay center has been opened before (a new channel is put first until then).
	 */
	public static boolean doesLaunched() {
		Context context = ContextUtil.getContext();
		return context != null && prefs(context).getBoolean("launched", false);
	}

	public static void setLaunched() {
		Context context = ContextUtil.getContext();
		if (context != null) {
			prefs(context).edit().putBoolean("launched", true).commit();
		}
	}

	/**
	 * Records the order in which a channel was last used.
	 */
	public static void resetPayOrder(String channelName, int order) {
		Context context = ContextUtil.getContext();
		if (context != null) {
			prefs(context).edit().putInt("payorder_" + channelName, order).commit();
		}
	}

	/**
	 * Whether a pay config has been saved before.
	 */
	public static boolean isConfigFileExist() {
		Context context = ContextUtil.getContext();
		return context != null && new File(context.getFilesDir(), Const.PAY91_CONFIG_FILENAME).exists();
	}

	/**
	 * A mainland mobile number: eleven digits starting with 1.
	 */
	public static boolean checkPhoneNumberValid(String number) {
		return number != null && number.matches("1\\d{10}");
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isApkInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	public static void hideSoftKeyPanel(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void startUpdateAccountInfoService(Context context) {
		context.startService(new Intent(context, GetAccountInfoService.class));
	}

	/**
	 * Opens the link in the SDK's web page screen.
	 */
	public static void hrefTurnActivity(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static int dipDimensionInteger(float dip) {
		Context context = ContextUtil.getContext();
		float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * The corner badge of a pay channel with its short text.
	 */
	public static Bitmap getLeftTopBitmap(String text) {
		int size = dipDimensionInteger(32);
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0xff, 0x66, 0x00));
		android.graphics.Path path = new android.graphics.Path();
		path.moveTo(0, 0);
		path.lineTo(size, 0);
		path.lineTo(0, size);
		path.close();
		canvas.drawPath(path, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 4f);
		canvas.save();
		canvas.rotate(-45, size / 3f, size / 3f);
		canvas.drawText(text, size / 3f - paint.measureText(text) / 2, size / 3f, paint);
		canvas.restore();
		return bmp;
	}

	/**
	 * The drawable repeated across the view (the dotted lines between the channel rows).
	 */
	public static Drawable getRepeatBitmap(int resId) {
		Context context = ContextUtil.getContext();
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bmp == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		return drawable;
	}

	/**
	 * A server time "yyyy-MM-dd HH:mm:ss" as the phone shows dates and times; text it can't read
	 * stays as it is.
	 */
	public static String getTime(String serverTime, Context context) {
		Date date = parse(serverTime);
		if (date == null) {
			return serverTime;
		}
		return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE);
	}

	/**
	 * The month of a server date, as the phone names months.
	 */
	public static String getMonth(String serverTime, Context context) {
		Date date = parse(serverTime);
		if (date == null) {
			return serverTime;
		}
		return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_NO_MONTH_DAY);
	}

	private static Date parse(String serverTime) {
		if (TextUtils.isEmpty(serverTime)) {
			return null;
		}
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM" };
		for (String f : formats) {
			try {
				return new SimpleDateFormat(f, Locale.US).parse(serverTime);
			} catch (ParseException e) {
				// next format
			}
		}
		return null;
	}

	/**
	 * The payment is done: the result goes back to the host and the result screen shows.
	 */
	public static void gotoPaySuccessActivity(String tips, Activity activity) {
		i91pay.setResult(0, tips);
		Intent intent = new Intent(activity, SmsRechargeResultActivity.class);
		intent.putExtra("tips", tips);
		activity.startActivityForResult(intent, 1000);
	}

	/**
	 * The payment failed: the host is told why.
	 */
	public static void gotoPayFailedActivity(String reason, Activity activity) {
		i91pay.setResult(-1, reason);
		ToastHelper.shortDefaultToast(reason);
	}
}
