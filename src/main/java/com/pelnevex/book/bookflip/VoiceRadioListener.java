package com.pelnevex.book.bookflip;

import android.widget.RadioGroup;

final class VoiceRadioListener
implements RadioGroup.OnCheckedChangeListener {
    final ReaderControlPanel owner;

    VoiceRadioListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int n) {
        if (this.owner.player.getState() != 0) {
            this.owner.finishPlayback(false, true);
            ReaderControlPanel.setPlayState(this.owner, 0);
        }
        switch (n) {
            case 2131297511: {
                this.owner.player.setVoiceIndex(0);
                return;
            }
            case 2131297512: {
                this.owner.player.setVoiceIndex(1);
                return;
            }
            case 2131297513: {
                this.owner.player.setVoiceIndex(2);
                return;
            }
            case 2131297514: {
                this.owner.player.setVoiceIndex(3);
                return;
            }
        }
    }
}
