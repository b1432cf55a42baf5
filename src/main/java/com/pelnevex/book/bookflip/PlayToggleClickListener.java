package com.pelnevex.book.bookflip;

import android.view.View;

final class PlayToggleClickListener
implements View.OnClickListener {
    final ReaderControlPanel owner;

    PlayToggleClickListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(View view) {
        if (this.owner.playing) {
            this.owner.pauseReading();
        } else {
            if (this.owner.player != null && this.owner.player.getState() != 1) {
                if (this.owner.player.getState() != 2) {
                    this.owner.startSpeaking(true);
                } else {
                    this.owner.resumeReading();
                }
            }
            this.owner.updatePlayButton();
        }
    }
}
