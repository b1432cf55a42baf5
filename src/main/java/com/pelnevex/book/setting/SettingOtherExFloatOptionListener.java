/*
 * Applies a line spacing choice. The index which picks a string from paragraph_distance_value,
 * parsed as a float for setLineSpacing, and the same index picks the label from
 * paragraph_distance. Both arrays must share length and order. A non-numeric entry makes
 * parseFloat throw NumberFormatException.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;

final class SettingOtherExFloatOptionListener implements DialogInterface.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExFloatOptionListener(SettingOtherEx settingotherex) {
        super();
        owner = settingotherex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BookFlipAnimator.setFlipping(true);
        owner.settings.setLineSpacing(Float.parseFloat(owner.getResources().getStringArray(R.array.paragraph_distance_value)[which]));
        if (owner.lineSpacingView != null) {
            owner.lineSpacingView.setText(owner.getResources().getStringArray(R.array.paragraph_distance)[which]);
        }
    }
}
