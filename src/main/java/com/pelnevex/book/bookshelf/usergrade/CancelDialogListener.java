/*
 * Negative-button handler for the long-press message menu: pressing it only cancels the dialog and
 * leaves the activity's pending entry as it was.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MessageLongClickListener parent;

    CancelDialogListener(MessageLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
