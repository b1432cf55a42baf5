package com.pelnevex.book.common;

/**
 * Callback interface for StatusBarHeight
 *
 */
public interface StatusBarHeightCallback {
    public void onHeight(int height);
}
