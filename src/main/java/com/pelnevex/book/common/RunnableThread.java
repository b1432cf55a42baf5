package com.pelnevex.book.common;

/**
 * Runs the work of Wait.startWithCallback, then lets the Wait screen close.
 */
final class RunnableThread extends Thread {
    private final Runnable callback;

    RunnableThread(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                callback.run();
            }
        } finally {
            Wait.skipNext();
        }
    }
}
