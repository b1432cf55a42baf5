/*
 * Runnable started on a new thread by SchemeItemClickListener. It writes the named scheme through
 * AssetCopier, then marks the scheme changed. On failure it logs with the name as both tag and
 * message, and the flag stays unchanged.
 */
package com.pelnevex.book.setting.fontsize;

import android.util.Log;

import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.file.AssetCopier;

final class SchemeWriter implements Runnable {
	final FontSizePopup popup;
	private final String path;
	
	SchemeWriter(FontSizePopup fontSizePopup, String schemePath) {
		popup = fontSizePopup;
		path = schemePath;
	}
	
	@Override
	public final void run() {
		try {
			AssetCopier.writeScheme(path);
			SettingManager.getInstance().setSchemeChanged(true);
		} catch (Exception exception) {
			Log.e(path, path, exception);
		}
	}}
