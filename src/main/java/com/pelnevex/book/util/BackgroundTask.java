package com.pelnevex.book.util;

/**
 * Work that runs off the main thread once a step before it has ended.
 */
public abstract class BackgroundTask implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
