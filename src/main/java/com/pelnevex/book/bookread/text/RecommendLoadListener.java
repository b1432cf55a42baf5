package com.pelnevex.book.bookread.text;

/**
 * Told how loading a page of recommendations goes.
 */
interface RecommendLoadListener {

	void onLoadStart();

	void onLoadSuccess(LoadResult result);

	void onLoadFailed();
}
