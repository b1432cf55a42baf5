/*
 * Dialog button handler that only dismisses its dialog. Unlike cancel, dismiss does not run the
 * dialog's OnCancelListener.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class SettingOtherDismissListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    
    SettingOtherDismissListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
