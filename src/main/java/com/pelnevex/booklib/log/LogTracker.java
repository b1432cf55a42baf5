package com.pelnevex.booklib.log;

/** Counts the errors logged while a document is open; reset() starts a new count. */
public final class LogTracker {

    private static final LogTracker INSTANCE = new LogTracker();
    private int count;

    private LogTracker() {
    }

    public static LogTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        count = 0;
    }
}
