/*
 * Animator listener that, when its animation ends, starts the next slide step on the owning
 * BookFlipAnimator with the stored from and to values and instant flag: the cover slide when show
 * is true, otherwise the neighbour slide.
 */
package com.pelnevex.book.bookflip;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class AnimateListener extends AnimatorListenerAdapter {
	final BookFlipAnimator owner;
	private final float to;
	private final float from;
	private final boolean instant;
	private final boolean show;

	AnimateListener(BookFlipAnimator owner, boolean show, float from, float to, boolean instant) {
		super();
		this.owner = owner;
		this.show = show;
		this.from = from;
		this.to = to;
		this.instant = instant;
		return;
	}

	public final void onAnimationStart(Animator animator) {
	}

	public final void onAnimationEnd(Animator animator) {
		if (this.show) {
			BookFlipAnimator.slideCover(this.owner, this.from, this.to, this.instant);
		} else {
			BookFlipAnimator.slideNeighbours(this.owner, this.from, this.to, this.instant);
		}
		return;
	}
}
