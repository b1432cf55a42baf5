/*
 * Seek bar handler that shows the progress as a percentage label, stops playback when dragging
 * starts, and on release sets playerControl's speed from the progress.
 */
package com.pelnevex.book.bookflip;

import android.widget.SeekBar;
import android.widget.TextView;
import com.pelnevex.book.R;

final class SpeedSeekBarListener
implements SeekBar.OnSeekBarChangeListener {
    final ReaderControlPanel owner;

    SpeedSeekBarListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    /**
     * The label is progress divided by 10 plus a "0%" suffix, so progress 755 shows 75.50%.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((TextView)this.owner.activity.findViewById(R.id.speedPercent)).setText(String.valueOf(seekBar.getProgress() / 10.0f) + "0%");
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.owner.currentPlayer.getState() != 0) {
            this.owner.finishPlayback(false, true);
            this.owner.updateIcon(0);
        }
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is scaled by 1/1000, so progress 1000 gives speed 1.0.
        this.owner.playerControl.setSpeed(seekBar.getProgress() / 1000.0f);
    }
}
