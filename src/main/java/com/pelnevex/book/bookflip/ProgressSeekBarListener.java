/*
 * Seek bar handler for the current player: touching the bar ends any playback and shows icon 0,
 * and releasing it sets the speed and replays a tap on the play button.
 */
package com.pelnevex.book.bookflip;

import android.widget.SeekBar;
import com.pelnevex.book.R;

final class ProgressSeekBarListener
implements SeekBar.OnSeekBarChangeListener {
    final ReaderControlPanel owner;

    ProgressSeekBarListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.owner.currentPlayer.getState() != 0) {
            this.owner.finishPlayback(false, true);
            this.owner.updateIcon(0);
        }
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is zero-based while speed starts at 1, so progress 4 gives speed 5.
        this.owner.currentPlayer.setSpeed(seekBar.getProgress() + 1);
        this.owner.playToggleListener.onClick(this.owner.activity.findViewById(R.id.LinearLayoutReadPlay));
    }
}
