/*
 * Implementers supply two methods; every default method below calls one of them with its argument
 * unchanged.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.zone.style.StylePagination;

/**
 * Reports new pagination data and changes in loading state.
 * The form views report them under several names, which all come here.
 */
public interface StyleLayoutCallback {
	public void onDataUpdated(StylePagination pageInfo);
	public void onLoadingStateChanged(boolean loading);

	/**
	 * The five pagination defaults pass their argument straight to onDataUpdated.
	 */
	default void setPagination(StylePagination pageInfo) {
		onDataUpdated(pageInfo);
	}

	default void updatePagination(StylePagination pageInfo) {
		onDataUpdated(pageInfo);
	}

	default void bind(StylePagination pageInfo) {
		onDataUpdated(pageInfo);
	}

	default void load(StylePagination pageInfo) {
		onDataUpdated(pageInfo);
	}

	default void notifyMore(StylePagination pageInfo) {
		onDataUpdated(pageInfo);
	}

	/**
	 * The six boolean defaults hand their flag to onLoadingStateChanged as is, so a hasMore value
	 * arrives there as the loading value; in StyleLayoutAdapter it reaches setScrollListener.
	 */
	default void setHasMore(boolean hasMore) {
		onLoadingStateChanged(hasMore);
	}

	default void setMoreEnabled(boolean hasMore) {
		onLoadingStateChanged(hasMore);
	}

	default void setEnabled(boolean hasMore) {
		onLoadingStateChanged(hasMore);
	}

	default void setLoading(boolean hasMore) {
		onLoadingStateChanged(hasMore);
	}

	default void setMoreVisible(boolean hasMore) {
		onLoadingStateChanged(hasMore);
	}

	default void showLoadMore(boolean hasMore) {
		onLoadingStateChanged(hasMore);
	}
}
