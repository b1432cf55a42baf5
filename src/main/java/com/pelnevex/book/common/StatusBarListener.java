package com.pelnevex.book.common;

/**
 * Told when a StatusBarController has shown or hidden its views.
 */
public interface StatusBarListener {
    void onShown();

    void onHidden();
}
