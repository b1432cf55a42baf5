/*
 * Negative-button handler of the upload-in-progress exit dialog; its click takes no action, so the
 * server keeps running and the screen stays open.
 */
package com.pelnevex.miniserver;

import android.content.DialogInterface;

final class CancelConfirmListener implements DialogInterface.OnClickListener {
    final FileTransferActivity activity;

    CancelConfirmListener(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
