/*
 * BookGridCallback adapter that forwards the book count to the host's tableAdapter and the
 * list-mode query to the static BookShelfActivity.isDisplayingList, keeping no state of its own.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.common.widget.BookGridCallback;

final class BookShelfGridCallback implements BookGridCallback {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfGridCallback(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getBookCount() {
		return activity.tableAdapter.getBookCount();
	}

	/**
	 * 是否是列表模式
	 */
	@Override
	public final boolean isDisplayingList() {
		return BookShelfActivity.isDisplayingList();
	}
}
