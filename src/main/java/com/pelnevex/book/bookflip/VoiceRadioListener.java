/*
 * Radio group handler that stops any playback (showing icon 0), then maps the four voice buttons
 * to voice indexes 0 to 3 on the current player.
 */
package com.pelnevex.book.bookflip;

import android.widget.RadioGroup;
import com.pelnevex.book.R;

final class VoiceRadioListener
implements RadioGroup.OnCheckedChangeListener {
    final ReaderControlPanel owner;

    VoiceRadioListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (this.owner.currentPlayer.getState() != 0) {
            this.owner.finishPlayback(false, true);
            this.owner.updateIcon(0);
        }
        // An unknown id falls out of the switch, so playback stops but the voice is unchanged;
        // SndaTtsPlayer and XunFeiTtsPlayer both ignore setVoiceIndex.
        switch (checkedId) {
            case R.id.RadioButtonGirl: {
                this.owner.currentPlayer.setVoiceIndex(0);
                return;
            }
            case R.id.RadioButtonBoy: {
                this.owner.currentPlayer.setVoiceIndex(1);
                return;
            }
            case R.id.RadioButtonGD: {
                this.owner.currentPlayer.setVoiceIndex(2);
                return;
            }
            case R.id.RadioButtonSC: {
                this.owner.currentPlayer.setVoiceIndex(3);
                return;
            }
        }
    }
}
