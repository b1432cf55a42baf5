package com.pelnevex.book.bookshelf;

import android.view.animation.Animation;

/** When the books slid over, they take their new slots and the dragged book the freed one. */
final class ShiftEndListener implements Animation.AnimationListener {
	final BookDragController controller;
	private final int to;
	private final int from;

	ShiftEndListener(BookDragController controller, int to, int from) {
		this.controller = controller;
		this.to = to;
		this.from = from;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		synchronized (controller.animating) {
			BookDragController.completeShift(controller, from, to);
			// The shelf's list takes the same steps as the views, at the page's list indices.
			int first = controller.shelf.getPageSize() * controller.currentPage;
			for (int i = from, step = from < to ? 1 : -1; i != to; i += step)
				controller.shelf.swapItems(first + i, first + i + step);
			controller.animating = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
