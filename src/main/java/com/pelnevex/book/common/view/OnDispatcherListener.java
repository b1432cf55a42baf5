package com.pelnevex.book.common.view;

/**
 * Told when the user asks a RefreshDispatcher's error view to try again.
 */
public interface OnDispatcherListener {
    void onRetry();
}
