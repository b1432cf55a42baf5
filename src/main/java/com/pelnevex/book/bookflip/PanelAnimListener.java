/*
 * Listener for the panel open and close animation of BookFlipAnimator, where the owner's busy flag
 * tells the two apart: false while opening, true while closing.
 */
package com.pelnevex.book.bookflip;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.pelnevex.book.home.ShuCheng;

final class PanelAnimListener extends AnimatorListenerAdapter {
	final BookFlipAnimator owner;

	PanelAnimListener(BookFlipAnimator owner) {
		super();
		this.owner = owner;
		return;
	}

	public final void onAnimationStart(Animator animator) {
		if (!this.owner.busy.get()) {
			if (this.owner.firstOpen) {
				ShuCheng.setSlidingEnabledStatic(false);
			}
			if (this.owner.clickMask != null) {
				this.owner.clickMask.setVisibility(View.VISIBLE);
			}
		}
		return;
	}

	public final void onAnimationEnd(Animator animator) {
		if (this.owner.clickMask != null) {
			this.owner.clickMask.setVisibility(View.GONE);
		}
		if (!this.owner.busy.get()) {
			// From here on, until busy is cleared elsewhere, the end of an animation takes the
			// closing branch below.
			this.owner.busy.set(true);
			BookFlipAnimator.notifyOpenFinished();
			BookFlipAnimator.notifyActivityType(BookFlipAnimator.bookType);
			if (this.owner.hostCallback != null) {
				this.owner.hostCallback.onShow();
			}
		} else {
			this.owner.reset();
			if (BookFlipAnimator.listener != null) {
				BookFlipAnimator.listener.onAction();
				// Cleared after one call, so the action runs for this close only.
				BookFlipAnimator.listener = null;
			}
		}
		// Runs on both branches, restoring the sliding that the opening start disabled.
		if (this.owner.firstOpen) {
			ShuCheng.setSlidingEnabledStatic(true);
		}
	}
}
