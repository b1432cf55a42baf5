/*
 * Forwards one buffering percentage, captured at construction, to the player's listener when run;
 * both position arguments are zero, and nothing happens when no listener is registered.
 */
package com.pelnevex.book.bookflip;

final class BufferProgressRunnable
implements Runnable {
    final XunFeiSynthListener owner;
    private final int progress;

    BufferProgressRunnable(XunFeiSynthListener xunFeiSynthListener, int n) {
        this.owner = xunFeiSynthListener;
        this.progress = n;
    }

    @Override
    public final void run() {
        if (this.owner.owner.playerListener != null) {
            this.owner.owner.playerListener.onBufferPercent(this.progress, 0, 0);
        }
    }
}
