package com.pelnevex.book.common.view;

/**
 * Asked to load the page again, after a failed load.
 */
public interface OnReloadListener {
    void reload();
}
