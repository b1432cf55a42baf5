package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.zone.style.StylePagination;

/**
 * Reports new pagination data and changes in loading state.
 */
public interface StyleLayoutCallback {
	public void onDataUpdated(StylePagination pageInfo);
	public void onLoadingStateChanged(boolean loading);
}
