package com.pelnevex.book.common;

/**
 * Told when a reader panel shows and hides.
 */
public interface CommonListener {
    void onShow();

    void onHide();
}
