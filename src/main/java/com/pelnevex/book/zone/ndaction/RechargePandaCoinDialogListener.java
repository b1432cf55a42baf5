/*
 * Retry-button handler for the recharge dialog. It dismisses the dialog first, then starts the
 * login request for the action that owns the handler.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

final class RechargePandaCoinDialogListener implements DialogInterface.OnClickListener {
    final RechargePandaCoinHandler handler;

    RechargePandaCoinDialogListener(RechargePandaCoinHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RechargePandaCoinNdAction.requestLogin(handler.action);
    }
}
