package com.pelnevex.book.common.image;

public interface LoadListener<T> {

	/**
	 * 拉到数据
	 * 
	 * @param index
	 * @param target
	 * @param result
	 */
	void onPulled(final int index, final T target, PullRequest result);

	/**
	 * status reports why the load at index failed.
	 */
	void onError(final int index, final int status, PullRequest result);
}
