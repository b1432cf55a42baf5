package com.pelnevex.book.common.view;

/**
 * Set on a layout, it makes the layout take all touches from its children while it is set.
 */
public interface OnInterceptTouchListener {
}
