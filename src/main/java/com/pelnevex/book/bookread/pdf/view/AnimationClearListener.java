/*
 * Animation listener used by the gallery panel's bar animations; it keeps the animated view and
 * clears that view's animation when the animation repeats, doing nothing at start or end.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;
import android.view.animation.Animation;

final class AnimationClearListener implements Animation.AnimationListener {
	final PageGalleryPanel panel;
	private View animatedView;

	public AnimationClearListener(PageGalleryPanel panel, View animatedView) {
		this.panel = panel;
		this.animatedView = animatedView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		animatedView.clearAnimation();
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
