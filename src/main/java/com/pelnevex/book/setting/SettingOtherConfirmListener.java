/*
 * Positive button of the owner's reset dialog. It hands a SettingOtherResetRunnable to
 * owner.showWaiting, which runs the reset and then posts a screen refresh.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class SettingOtherConfirmListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    
    SettingOtherConfirmListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.showWaiting(new SettingOtherResetRunnable(this));
    }
}
