/*
 * Dialog button handler that cancels its dialog. Cancelling also runs any OnCancelListener set on
 * that dialog.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class SettingOtherCancelListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    
    SettingOtherCancelListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
