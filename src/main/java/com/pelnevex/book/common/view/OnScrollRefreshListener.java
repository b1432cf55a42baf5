package com.pelnevex.book.common.view;

/**
 * An OnRefreshListListener that follows the pull's scrolling too.
 */
public interface OnScrollRefreshListener extends OnRefreshListListener {
}
