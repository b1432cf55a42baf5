package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.pelnevex.book.R;

/**
 * The dragged book flew back: it takes its slot again, a book it was held over (a refused drop,
 * whose target finishDrag forgets) shows its name again, and the shelf is free for the next drag.
 */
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
		if (controller.bookViews != null)
			for (View cell : controller.bookViews)
				if (cell != null && cell.findViewById(R.id.book_bookname).getVisibility() != View.VISIBLE)
					BookDragController.clearEffect(cell);
		controller.dragView = null;
		controller.dragIndex = -1;
		// The pages are drawn again from the shelf's list, as a move left it: each cell's tag holds
		// the place of the book it shows, and the next press finds the new cells.
		controller.bookViews = null;
		controller.shelf.refreshLayout();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
