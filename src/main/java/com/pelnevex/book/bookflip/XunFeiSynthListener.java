/*
 * Bridges synthesizer callbacks to the player by wrapping each event in a runnable that is posted
 * through runOnUi. Completion is forwarded only when errorCode is 0, so a failed synthesis
 * produces no end event from here.
 */
package com.pelnevex.book.bookflip;

import com.iflytek.speech.SynthesizerListener;

final class XunFeiSynthListener
extends SynthesizerListener.Stub {
    final XunFeiTtsPlayer owner;

    XunFeiSynthListener(XunFeiTtsPlayer xunFeiTtsPlayer) {
        this.owner = xunFeiTtsPlayer;
    }

    @Override
    public final void onBufferProgress(int progress) {
        // Each runnable receives this listener and reaches the player's listener through it, as
        // BufferProgressRunnable does via owner.owner.
        this.owner.runOnUi(new BufferProgressRunnable(this, progress));
    }

    @Override
    public final void onCompleted(int errorCode) {
        if (errorCode == 0) {
            this.owner.runOnUi(new OnEndRunnable(this));
        }
    }

    @Override
    public final void onSpeakBegin() {
        this.owner.runOnUi(new OnPlayBeginRunnable(this));
    }

    @Override
    public final void onSpeakPaused() {
        this.owner.runOnUi(new OnPlayPausedRunnable(this));
    }

    @Override
    public final void onSpeakProgress(int percent) {
        this.owner.runOnUi(new OnPlayPercentRunnable(this, percent));
    }

    @Override
    public final void onSpeakResumed() {
        this.owner.runOnUi(new OnPlayResumedRunnable(this));
    }

}
