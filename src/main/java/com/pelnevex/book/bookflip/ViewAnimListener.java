/*
 * Animator listener that calls flipIn on the owning BookFlipAnimator once its animation ends; the
 * start callback does nothing.
 */
package com.pelnevex.book.bookflip;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ViewAnimListener extends AnimatorListenerAdapter {
	final BookFlipAnimator owner;

	ViewAnimListener(BookFlipAnimator owner) {
		super();
		this.owner = owner;
		return;
	}

	public final void onAnimationStart(Animator animator) {
	}

	public final void onAnimationEnd(Animator animator) {
		this.owner.flipIn();
		return;
	}
}
