package com.pelnevex.book.common.widget;

/**
 * What a book grid asks its shelf: how many books it holds and whether it shows them as a list.
 */
public interface BookGridCallback {
	int getBookCount();

	boolean isDisplayingList();
}
