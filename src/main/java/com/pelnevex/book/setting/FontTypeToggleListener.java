/*
 * Toggles underline, italic or bold on the font type screen. Each style has a button and a text
 * label that share one case, so clicking either does the same thing. The new state is true exactly
 * when the matching style getter currently returns null.
 */
package com.pelnevex.book.setting;

import android.view.View;

import com.pelnevex.book.R;

final class FontTypeToggleListener implements View.OnClickListener
{
    final SettingFontType fontType;
    FontTypeToggleListener(SettingFontType sgf)
    { fontType=sgf; }
    @Override
    public final void onClick(View v)
    {
        // Ids outside these six do nothing.
        switch(v.getId())
        {
        case R.id.btnUnderline: 
        case R.id.setting_font_type_underline_tv: 
        {
            SettingFontType.setUnderline(
                    fontType, fontType.settings.getUnderlineStyle()==null);
            break;
        }
        case R.id.btnItalic: 
        case R.id.setting_font_type_italic_tv: 
        {
            SettingFontType.setItalic(
                    fontType, fontType.settings.getItalicStyle()==null);
            break;
        }
        case R.id.btnBold: 
        case R.id.setting_font_type_bold_tv: 
        {
            SettingFontType.setBold(
                    fontType, fontType.settings.getBoldStyle()==null);
            break;
        }
        }
    }
}
