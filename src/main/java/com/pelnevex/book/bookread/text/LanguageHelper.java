package com.pelnevex.book.bookread.text;

import com.pelnevex.book.setting.SettingManager;

import java.util.Locale;

/**
 * The language the screens show text in: the system language, with "_tw" while the reader converts
 * text to traditional characters.
 */
public final class LanguageHelper {

	private LanguageHelper() {
	}

	public static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		return SettingManager.getInstance().isFontConverted() ? language + "_tw" : language;
	}
}
