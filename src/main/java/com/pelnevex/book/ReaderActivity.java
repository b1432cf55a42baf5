package com.pelnevex.book;

/** A reader that can read aloud; the reader's control panel tells it when speaking starts or stops. */
public abstract class ReaderActivity extends SuperViewerActivity {
    private boolean speaking;

    public void onSpeakingStateChanged(boolean speaking) {
        this.speaking = speaking;
    }

    public final boolean isSpeaking() {
        return speaking;
    }
}
