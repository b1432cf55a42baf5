/*
 * Removes the owner's managed dialog with the stored id whenever that dialog closes, whether it
 * was dismissed or cancelled. The next showDialog for that id then builds it afresh.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class SettingOtherExDismissListener implements DialogInterface.OnDismissListener {
    final SettingOtherEx owner;
    private final int dialogId;
    
    SettingOtherExDismissListener(SettingOtherEx activity, int id) {
        super();
        owner = activity;
        dialogId = id;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.removeDialog(dialogId);
    }
}
