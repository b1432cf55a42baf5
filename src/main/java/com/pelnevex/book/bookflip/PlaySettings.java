/*
 * Reads and writes the read-aloud settings kept in the private "setting" preferences of the
 * application context: play mode, voice index, speed and the bookPlayLocal value that initDefaults
 * fills in once. Writes use commit, so each setter has stored its value before returning.
 */
package com.pelnevex.book.bookflip;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.util.storage.StoragePaths;

public final class PlaySettings {
	public static synchronized void initDefaults(Context context) {
		boolean snda_installed;
		boolean iflytek_installed;
		int default_value = 1;
		SharedPreferences prefs = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Migration step: an existing bookPlayMode of 1 without bookPlayLocal is copied over as
		// bookPlayLocal 1.
		if ((prefs.contains("bookPlayMode")) && (!prefs.contains("bookPlayLocal"))) {
			if (PlaySettings.getPlayMode() == 1) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("bookPlayLocal", 1);
				editor.commit();
			}
		}
		if (!prefs.contains("bookPlayLocal")) {
			SharedPreferences.Editor editor = prefs.edit();
			snda_installed = ViewUtils.isAppInstalled(context, "com.snda.tts.service");
			iflytek_installed = ViewUtils.isAppInstalled(context, "com.iflytek.speechcloud");
			// The default is 1 only when the first checked package is installed and the second is
			// not; in the other three cases it is 257.
			if (!snda_installed || iflytek_installed) {
				default_value = 257;
			}
			editor.putInt("bookPlayLocal", default_value);
			editor.commit();
		}
		return;
	}

	public static int getPlayMode() {
		return ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("bookPlayMode", 1);
	}

	public static void setPlayMode(int mode) {
		SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putInt("bookPlayMode", mode);
		editor.commit();
		return;
	}

	public static void setPlayerIndex(int index) {
		SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putInt("bookPlayerIndex", index);
		editor.commit();
		return;
	}

	public static int getPlaySpeed() {
		return ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("bookPlaySpeed", 50);
	}

	public static void setPlaySpeed(int speed) {
		SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putInt("bookPlaySpeed", speed);
		editor.commit();
		return;
	}

	/**
	 * bookPlayLocal is left as it is; only mode, voice index and speed go back to 1, 0 and 50.
	 */
	public static void restoreDefaults() {
		PlaySettings.setPlayMode(1);
		PlaySettings.setPlayerIndex(0);
		PlaySettings.setPlaySpeed(50);
		return;
	}

	public static String getPluginPath() {
		// Builds "/<first string>/<second string>.apk" from two resource strings and lets
		// StoragePaths resolve it.
		return StoragePaths.resolve(new StringBuilder("/").append(ApplicationInit.appContext.getString(2131362397))
				.append("/")
				.append(ApplicationInit.appContext.getString(2131362219)).append(".apk").toString());
	}
}
