package com.pelnevex.book.common.view;

/**
 * The RefreshListener of a RefreshListLayout.
 */
public interface OnRefreshListListener extends RefreshListener {
}
