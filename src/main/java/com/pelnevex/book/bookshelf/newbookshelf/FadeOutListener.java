package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.animation.Animation;

/** A deleted book faded out of the shelf: the shelf shows what is left. */
final class FadeOutListener implements Animation.AnimationListener {
	final BookshelfAdapter adapter;

	FadeOutListener(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.refreshData();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
