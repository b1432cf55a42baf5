/*
 * Dialog button handler that cancels the dialog. Unlike dismiss(), cancel() also runs any
 * OnCancelListener set on the dialog.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

final class RechargePandaCoinCancelListener implements DialogInterface.OnClickListener {
    final RechargePandaCoinNdAction action;

    RechargePandaCoinCancelListener(RechargePandaCoinNdAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
