package com.pelnevex.book.common.view;

/**
 * A RefreshListener, under the name the plug-in lists use.
 */
public interface OnRefreshListener extends RefreshListener {
}
