/*
 * Applies a choice as the screen orientation. The entry at which in scale_indent_value is parsed
 * as an int and saved, and scale_indent at the same index labels orientationView if present. Both
 * arrays must share order and length.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;

final class SettingOtherExOptionOneListener implements DialogInterface.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExOptionOneListener(SettingOtherEx activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BookFlipAnimator.setFlipping(true);
        owner.settings.setScreenOrientation(Integer.parseInt(owner.getResources().getStringArray(R.array.scale_indent_value)[which]));
        if (owner.orientationView != null) {
            owner.orientationView.setText(owner.getResources().getStringArray(R.array.scale_indent)[which]);
        }
    }
}
