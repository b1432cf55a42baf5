package com.pelnevex.book.bookshelf;

import android.view.ViewGroup;
import android.view.animation.Animation;

/** The dragged book flew back: it takes its slot again, and the shelf is free for the next drag. */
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
		if (controller.dragView == null)
			return;
		if (controller.dragIndex >= 0 && controller.dragIndex != 10001
				&& controller.getCurrentPage() == controller.currentPage)
			BookDragController.placeIntoSlot(controller, controller.dragIndex);
		else if (controller.dragView.getParent() == controller.container) {
			controller.container.removeView(controller.dragView);
			((ViewGroup) controller.dragParent).addView(controller.dragView);
		}
		BookDragController.clearEffect(controller.dragView);
		controller.dragView = null;
		controller.dragIndex = -1;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
