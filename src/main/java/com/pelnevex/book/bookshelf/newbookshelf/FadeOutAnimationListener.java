package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;
import android.view.animation.Animation;

/** A header view faded out is gone. */
final class FadeOutAnimationListener implements Animation.AnimationListener {
	final HeaderBlurView owner;
	private final View view;

	FadeOutAnimationListener(HeaderBlurView owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
