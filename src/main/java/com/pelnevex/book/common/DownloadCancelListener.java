/*
 * Dialog button handler that dismisses the dialog and closes the download dialog activity, leaving
 * the download itself untouched.
 */
package com.pelnevex.book.common;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadAppDialogActivity activity;

    DownloadCancelListener(DownloadAppDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.finish();

    }

}
