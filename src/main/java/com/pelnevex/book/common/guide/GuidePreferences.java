/*
 * Reads the guide state from the SYSTEM_SETTING preferences once, when the singleton is first
 * requested. The guide counts as needed when the stored code_guide value differs from the
 * guide_code string resource. markGuideShown saves that string, so later instances skip the guide
 * until the resource value changes.
 */
package com.pelnevex.book.common.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

/**
 * 单独封装GuideActivity和Preferences的关系，所以这个类是单例并延迟加载。
 * 
 */
public final class GuidePreferences {
	private static volatile GuidePreferences instance;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private boolean isShown = true;
	private boolean isQuit = false;
	private boolean needShowGuide;

	/**
	 * Double-checked locking on the volatile field builds only one instance, even when several
	 * threads call this first at once.
	 */
	public static GuidePreferences getInstance() {
		if (instance == null) {
			synchronized (GuidePreferences.class) {
				if (instance == null) {
					instance = new GuidePreferences();
				}
			}
		}
		return instance;
	}

	private GuidePreferences() {
		isShown = getPreferences().getBoolean(
				"shelf_code_is_show", true);
		isQuit = getPreferences().getBoolean("shelf_code_is_quit",
				false);
		needShowGuide = !ApplicationInit.appContext.getString(
				R.string.guide_code).equals(
				getPreferences().getString("code_guide", ""));
	}

	public final void markGuideShown() {
		needShowGuide = false;
		if (editor == null) {
			editor = getPreferences().edit();
		}
		editor.putString("code_guide", ApplicationInit.appContext.getString(R.string.guide_code));
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	public final boolean isGuideNeeded() {
		return needShowGuide;
	}

	private SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = ApplicationInit.appContext.getSharedPreferences(
					"SYSTEM_SETTING", Context.MODE_PRIVATE);
		}
		return preferences;
	}
}
