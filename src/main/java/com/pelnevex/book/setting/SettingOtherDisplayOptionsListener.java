/*
 * Confirms the owner's read-mode dialog by copying the selected flags of its option views into the
 * settings. The page_setting label is updated to match, readModeConfigured is set, and the dialog
 * is closed. SettingOtherToggleListener flips these flags while the dialog is open.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;
import android.widget.TextView;
import com.pelnevex.book.R;

final class SettingOtherDisplayOptionsListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    
    SettingOtherDisplayOptionsListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The view's selected flag is read, not a checked state. If neither radio is selected, the
        // else branch applies read mode 1.
        if (owner.dialogView.findViewById(R.id.rdo_1).isSelected()) {
            owner.settings.setReadMode(0);
            ((TextView)owner.findViewById(R.id.page_setting)).setText(2131362324);
        } else {
            owner.settings.setReadMode(1);
            ((TextView)owner.findViewById(R.id.page_setting)).setText(2131362325);
        }
        owner.settings.setFlipMode(owner.dialogView.findViewById(R.id.turn_page_efect).isSelected());
        owner.settings.setPointMode(owner.dialogView.findViewById(R.id.checkBox_save_one_line).isSelected());
        owner.settings.setCharMode(owner.dialogView.findViewById(R.id.check_always_turn_next).isSelected());
        owner.settings.setReadModeConfigured(true);
        dialog.dismiss();
    }
}
