/*
 * Forwards player events to the control panel. A finish sets the play icon to state 1, and state
 * codes are split into bytes to choose a panel action.
 */
package com.pelnevex.book.bookflip;

final class PanelEventListener implements PlayerEventListener {

    private final ReaderControlPanel owner;

    PanelEventListener(ReaderControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        owner.updateIcon(1);
    }

    @Override
    public final void onState(int retValue) {
        // Only low byte 2 is handled, and the next byte picks the action: 0x0202 calls
        // onSpeakingDone, 0x0302 calls onPlayPressed, and anything else does nothing.
        switch (retValue & 0xFF) {
            case 2:
                switch ((retValue & 0xFF00) >> 8) {
                    case 2:
                        owner.onSpeakingDone();
                        break;
                    case 3:
                        owner.onPlayPressed();
                        break;
                }
        }
    }

}
