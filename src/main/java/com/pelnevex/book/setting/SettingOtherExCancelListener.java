/*
 * When a dialog is cancelled, removes the managed dialog with the id given at construction from
 * the owner. The next showDialog for that id then builds it anew.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class SettingOtherExCancelListener implements DialogInterface.OnCancelListener {
    final SettingOtherEx owner;
    private final int dialogId;
    
    SettingOtherExCancelListener(SettingOtherEx activity, int id) {
        super();
        owner = activity;
        dialogId = id;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.removeDialog(dialogId);
    }
}
