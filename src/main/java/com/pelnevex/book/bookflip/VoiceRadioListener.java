package com.pelnevex.book.bookflip;

import android.widget.RadioGroup;

final class VoiceRadioListener
implements RadioGroup.OnCheckedChangeListener {
    final ReaderControlPanel owner;

    VoiceRadioListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int n) {
        if (this.owner.currentPlayer.getState() != 0) {
            this.owner.finishPlayback(false, true);
            this.owner.updateIcon(0);
        }
        switch (n) {
            case 2131297511: {
                this.owner.currentPlayer.setVoiceIndex(0);
                return;
            }
            case 2131297512: {
                this.owner.currentPlayer.setVoiceIndex(1);
                return;
            }
            case 2131297513: {
                this.owner.currentPlayer.setVoiceIndex(2);
                return;
            }
            case 2131297514: {
                this.owner.currentPlayer.setVoiceIndex(3);
                return;
            }
        }
    }
}
