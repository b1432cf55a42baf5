package com.pelnevex.book.common.view;

/**
 * The touch taker a form sets on its item layouts.
 */
public interface ViewCallback extends OnInterceptTouchListener {
}
