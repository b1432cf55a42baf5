package com.pelnevex.book.bookflip;

import android.widget.SeekBar;

final class ProgressSeekBarListener
implements SeekBar.OnSeekBarChangeListener {
    final ReaderControlPanel owner;

    ProgressSeekBarListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.owner.player.getState() != 0) {
            this.owner.finishPlayback(false, true);
            ReaderControlPanel.setPlayState(this.owner, 0);
        }
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.player.setSpeed(seekBar.getProgress() + 1);
        this.owner.confirmListener.onClick(this.owner.activity.findViewById(2131297525));
    }
}
