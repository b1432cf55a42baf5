package com.pelnevex.book.bookshelf;

import android.view.animation.Animation;

/** The dragged book flew back: it takes its slot again. */
final class ReturnEndListener implements Animation.AnimationListener {
	final BookDragController controller;

	ReturnEndListener(BookDragController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (controller.dragIndex >= 0 && controller.dragIndex != 10001)
			BookDragController.placeIntoSlot(controller, controller.dragIndex);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
