/*
 * Applies a choice as the flip manner. The entry at which in scale_empty_value is parsed as an int
 * and saved, and scale_empty at the same index labels turnModeView if present. Both arrays must
 * share order and length.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;

final class SettingOtherExOptionTwoListener implements DialogInterface.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExOptionTwoListener(SettingOtherEx activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BookFlipAnimator.setFlipping(true);
        owner.settings.setFlipManner(Integer.parseInt(owner.getResources().getStringArray(R.array.scale_empty_value)[which]));
        if (owner.turnModeView != null) {
            owner.turnModeView.setText(owner.getResources().getStringArray(R.array.scale_empty)[which]);
        }
    }
}
