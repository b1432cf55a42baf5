package com.pelnevex.booklib.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the changes made to the reader's shared page bitmaps; a screen that drew with them
 * compares the count it saw when it paused with the count when it comes back.
 */
public final class BitmapTracker {

    private static final BitmapTracker INSTANCE = new BitmapTracker();
    private final AtomicInteger operations = new AtomicInteger();

    private BitmapTracker() {
    }

    public static BitmapTracker getInstance() {
        return INSTANCE;
    }

    public int getOperationCount() {
        return operations.get();
    }
}
