/*
 * Dialog button handler that ends playback, pauses playerControl, dismisses the dialog, resets the
 * current player, calls previous on playerControl, then resets sleepMenu if it exists.
 */
package com.pelnevex.book.bookflip;

import android.content.DialogInterface;

final class StopDialogListener
implements DialogInterface.OnClickListener {
    final ReaderControlPanel owner;

    StopDialogListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.finishPlayback(true, true);
        this.owner.playerControl.pause();
        dialog.dismiss();
        this.owner.currentPlayer.reset();
        this.owner.playerControl.previous();
        if (this.owner.sleepMenu != null) {
            this.owner.sleepMenu.reset();
        }
    }
}
