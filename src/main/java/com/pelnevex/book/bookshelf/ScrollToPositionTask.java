/*
 * Scrolls the bookshelf_layout ScrollView inside BookShelfScrollView to the stored scrollPosition,
 * keeping x at 0. scrollPosition is read when run() executes, not when the task is created.
 */
package com.pelnevex.book.bookshelf;

import android.widget.ScrollView;

import com.pelnevex.book.R;

final class ScrollToPositionTask implements Runnable {
	final BookShelfScrollView scrollView;
	
	ScrollToPositionTask(BookShelfScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final void run() {
		((ScrollView) this.scrollView.findViewById(R.id.bookshelf_layout)).scrollTo(0, scrollView.scrollPosition);
	}

}
