/*
 * Cancels the dialog handed to onClick when the close icon fires; a null dialog is ignored.
 */
package com.pelnevex.book.common.widget.dialog;

import android.content.DialogInterface;

/**
 * Close Listener
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final AlertDialog2 dialog;

    CancelClickListener(final AlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
