/*
 * Closes the SettingFontType screen when its button is clicked.
 */
package com.pelnevex.book.setting;

import android.view.View;

final class FontTypeFinishListener implements View.OnClickListener
{
	final SettingFontType fontType;
	FontTypeFinishListener(SettingFontType sgf)
	{ fontType=sgf; }
	@Override
	final public void onClick(View v){ fontType.finish(); }
}
