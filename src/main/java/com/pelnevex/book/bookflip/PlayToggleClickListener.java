/*
 * Play button handler: when the panel's play state is 1 it calls onSpeakingDone; otherwise it
 * starts or pauses the current player and refreshes the icon from the new play state.
 */
package com.pelnevex.book.bookflip;

import android.view.View;

final class PlayToggleClickListener
implements View.OnClickListener {
    final ReaderControlPanel owner;

    PlayToggleClickListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(View view) {
        if ((this.owner.getPlayState() == 1)) {
            this.owner.onSpeakingDone();
        } else {
            // Player state 1 skips both calls, state 2 calls pausePlayer, and any other state
            // calls startSpeaking(true).
            if (this.owner.currentPlayer != null && this.owner.currentPlayer.getState() != 1) {
                if (this.owner.currentPlayer.getState() != 2) {
                    this.owner.startSpeaking(true);
                } else {
                    this.owner.pausePlayer();
                }
            }
            this.owner.updateIcon(this.owner.getPlayState());
        }
    }
}
