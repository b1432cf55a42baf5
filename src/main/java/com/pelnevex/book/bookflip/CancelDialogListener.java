/*
 * Dialog button handler whose only action is dismissing the dialog it was clicked in, whatever
 * button was pressed.
 */
package com.pelnevex.book.bookflip;

import android.content.DialogInterface;

final class CancelDialogListener
implements DialogInterface.OnClickListener {
    final ReaderControlPanel owner;

    CancelDialogListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
