/*
 * Dialog button handler that dismisses the clicked dialog first. It then calls
 * hideKeyboardAndDelay on CheckPhoneNumberActivity, for whichever button it is attached to.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

final class DismissDialogAndRetryClickListener implements android.content.DialogInterface.OnClickListener {

    final CheckPhoneNumberActivity activity;

    DismissDialogAndRetryClickListener(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.hideKeyboardAndDelay();
    }
}
