/*
 * Positive-button handler of the upload-in-progress dialog: stops the server with httpStop(false)
 * while the upload is still running, then finishes the transfer screen.
 */
package com.pelnevex.miniserver;

import android.content.DialogInterface;

final class StopConfirmListener implements DialogInterface.OnClickListener {
    final FileTransferActivity activity;

    StopConfirmListener(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JNIInterface.httpStop(false);
        activity.finish();
    }
}
