package com.pelnevex.book.bookflip;

/**
 * Told when reading aloud is started from the panel's toggle button.
 */
public interface ReadStartListener {
    void onStarted();
}
