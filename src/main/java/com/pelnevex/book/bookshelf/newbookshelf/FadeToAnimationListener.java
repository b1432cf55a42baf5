package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;
import android.view.animation.Animation;

/** A header view fading in shows from the start of its fade. */
final class FadeToAnimationListener implements Animation.AnimationListener {
	final HeaderBlurView owner;
	private final View view;

	FadeToAnimationListener(HeaderBlurView owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
