package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.animation.Animation;

/** The shelf panel lit up to take the dragged book; the light goes once it has. */
final class FadeInListener implements Animation.AnimationListener {
	final BookDragController controller;

	FadeInListener(BookDragController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View target = controller.shelf.getDropTarget();
		if (target != null && target.getParent() instanceof View)
			((View) target.getParent()).clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
