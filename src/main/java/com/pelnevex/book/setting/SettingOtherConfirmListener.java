package com.pelnevex.book.setting;

import android.content.DialogInterface;

/**
 * Confirms a reset to defaults. The reset runs inside showWaiting, not in the click itself.
 */
final class SettingOtherConfirmListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    
    SettingOtherConfirmListener(SettingOther settingother) {
        super();
        owner = settingother;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.showWaiting(new SettingOtherResetRunnable(this));
    }
}
