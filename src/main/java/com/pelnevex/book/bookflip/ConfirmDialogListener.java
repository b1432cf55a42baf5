/*
 * Dialog button handler that passes the player captured at construction to the panel's static
 * requestPlayerLibrary on click.
 */
package com.pelnevex.book.bookflip;

import android.content.DialogInterface;

final class ConfirmDialogListener
implements DialogInterface.OnClickListener {
    final ReaderControlPanel owner;
    private final BookPlayer newPlayer;

    ConfirmDialogListener(ReaderControlPanel readerControlPanel, BookPlayer bookPlayer) {
        this.owner = readerControlPanel;
        this.newPlayer = bookPlayer;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The library request runs first, so the dialog stays open until it returns.
        ReaderControlPanel.requestPlayerLibrary(this.owner, this.newPlayer);
        dialog.dismiss();
    }
}
