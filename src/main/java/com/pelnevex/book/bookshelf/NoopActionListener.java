package com.pelnevex.book.bookshelf;

import com.pelnevex.book.bookflip.StateCallback;

/**
 * StateCallback that ignores both show and hide, so opening the book-flip animation triggers no
 * follow-up work.
 */
final class NoopActionListener implements StateCallback {
	final TopPanelItemClickListener owner;

	NoopActionListener(TopPanelItemClickListener itemClickListener) {
		this.owner = itemClickListener;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
