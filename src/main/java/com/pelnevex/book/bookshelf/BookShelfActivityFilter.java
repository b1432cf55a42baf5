/*
 * ActivityFilter that accepts only the exact BookShelfActivity instance it was built with,
 * compared by reference, so other instances of the class are rejected.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class BookShelfActivityFilter implements ActivityFilter {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfActivityFilter(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accept(BaseActivity object) {
		return activity == object;
	}
}
