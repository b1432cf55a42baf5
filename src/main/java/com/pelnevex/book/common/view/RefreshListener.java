package com.pelnevex.book.common.view;

/**
 * Told by a RefreshGroup that a pull asks for a refresh, and how far its header or footer shows.
 */
public interface RefreshListener {
    void onRefresh();

    void onScrollChanged(int scrollY);
}
