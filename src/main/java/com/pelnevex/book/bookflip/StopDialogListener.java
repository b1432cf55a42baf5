package com.pelnevex.book.bookflip;

import android.content.DialogInterface;

final class StopDialogListener
implements DialogInterface.OnClickListener {
    final ReaderControlPanel owner;

    StopDialogListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        this.owner.finishPlayback(true, true);
        this.owner.controller.pause();
        dialogInterface.dismiss();
        this.owner.player.reset();
        this.owner.controller.previous();
        if (this.owner.timer != null) {
            this.owner.timer.cancel();
        }
    }
}
