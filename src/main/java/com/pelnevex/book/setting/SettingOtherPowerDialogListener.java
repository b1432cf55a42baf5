/*
 * Stores the chosen list position directly as the keep-screen-on value in PowerPrefs. It shows the
 * matching options_keep_screen_on entry on powerModeText when that view exists, after first
 * dismissing the dialog.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.power.PowerPrefs;

final class SettingOtherPowerDialogListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    
    SettingOtherPowerDialogListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PowerPrefs.setKeepScreenOn(which);
        if (owner.powerModeText != null) {
            owner.powerModeText.setText(owner.getResources().getStringArray(R.array.options_keep_screen_on)[which]);
        }
    }
}
