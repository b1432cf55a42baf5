/*
 * Dialog button handler that only dismisses the dialog; the which argument is ignored, so every
 * button behaves alike.
 */
package com.pelnevex.book.bookflip;

import android.content.DialogInterface;

final class DismissDialogListener
implements DialogInterface.OnClickListener {
    final ReaderControlPanel owner;

    DismissDialogListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
