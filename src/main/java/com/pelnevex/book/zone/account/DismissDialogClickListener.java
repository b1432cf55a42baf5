/*
 * Dialog button handler whose only effect, for any button it is attached to, is to dismiss the
 * dialog that was clicked. The activity is left unchanged.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

final class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final CheckPhoneNumberActivity activity;

    DismissDialogClickListener(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
