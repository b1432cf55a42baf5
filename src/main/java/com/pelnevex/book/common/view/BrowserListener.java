package com.pelnevex.book.common.view;

/**
 * Told how a web page load goes.
 */
public interface BrowserListener {
    void onStarted();

    void onFinished();

    void onFailed();

    void onReceivedError();
}
