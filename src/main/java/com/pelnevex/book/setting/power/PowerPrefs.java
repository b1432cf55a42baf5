/*
 * Static helpers that read and write screen-related preferences. They cover the system screen-off
 * timeout and the keep-screen-on value in the "setting" preference file, which ScreenKeeper reads.
 */
package com.pelnevex.book.setting.power;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.pelnevex.book.ApplicationInit;

/** 封装setting.xml的存取信息，
* 连接系统的方法，更改属性最终的结果 */
public final class PowerPrefs {

	/**
	 * 设置系统屏幕黑屏的时间，值是毫秒
	 * @param context
	 * @param timeout_milliseconds
	 */
	public static void setScreenOffTimeout(Context context, int timeout_milliseconds){
		// Writing to Settings.System requires the write-settings permission. Without it, Android
		// throws a SecurityException.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, timeout_milliseconds);
	}
	
	/**
	 * 获取屏幕保持功能当前设定值
	 */
	public static int getKeepScreenOn(){
		SharedPreferences file = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// When no value has been stored yet, the result is 1.
		return file.getInt("keep_screen_on", 1);
	}
	
	/**
	 * 设置屏幕保持功能设定值
	 * @param onTimeout
	 */
	public static void setKeepScreenOn(int onTimeout){
		SharedPreferences file = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = file.edit();
		editor.putInt("keep_screen_on", onTimeout);
		// commit writes synchronously on the calling thread. Its boolean result is ignored.
		editor.commit();
	}
}
