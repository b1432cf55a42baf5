package com.pelnevex.book.setting;

import android.content.DialogInterface;

import com.pelnevex.book.bookflip.BookFlipAnimator;

final class SettingOtherExOptionTwoListener implements DialogInterface.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExOptionTwoListener(SettingOtherEx settingotheref) {
        super();
        owner = settingotheref;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        BookFlipAnimator.setFlipping(true);
        // The value array and the label array share one index and must stay aligned. parseInt
        // throws on a non-integer entry.
        owner.settings.setFlipManner(Integer.parseInt(owner.getResources().getStringArray(2131099701)[paramInt]));
        // The label may be absent. The setting is stored either way.
        if (owner.turnModeView != null) {
            owner.turnModeView.setText(owner.getResources().getStringArray(2131099700)[paramInt]);
        }
    }
}
