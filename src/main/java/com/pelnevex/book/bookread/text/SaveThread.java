/*
 * Runs the activity's saveProgress on a new thread, reaching the activity through the
 * AutoSaveHandler passed in.
 */
package com.pelnevex.book.bookread.text;

final class SaveThread extends Thread {
    final AutoSaveHandler handler;

    SaveThread(final AutoSaveHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.activity.saveProgress();
    }
}
