package com.pelnevex.book.controller;

/**
 * Told how the check-in page's load goes.
 */
public interface CheckinControllerListener {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();
}
