/*
 * Receives a finish notice and text updates, each text with a refresh flag.
 */
package com.pelnevex.book.bookflip;

public interface SpeechCallback {
    void onFinish();

    void onText(String text, boolean refresh);
}
