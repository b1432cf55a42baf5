package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

/**
 * A press held 200 ms without moving starts a drag: of the book under the finger in the shelf
 * panel when it shows, else of the book in the pressed slot.
 */
final class LongPressHandler extends Handler {
	final BookDragController controller;

	LongPressHandler(BookDragController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		MotionEvent event = (MotionEvent) msg.obj;
		if (controller.longPressPending && controller.gestureState < 2) {
			BookDragController.clearLongPressPending(controller);
			boolean found;
			if (controller.isShelfVisible()) {
				found = BookDragController.findShelfTarget(controller, event);
			} else {
				int slot = BookDragController.findSlotAt(controller, event);
				found = slot != -1 && controller.bookViews[slot] != null;
				if (found) {
					controller.dragIndex = slot;
					controller.dragView = controller.bookViews[slot];
					controller.dragParent = (android.view.View) controller.dragView.getParent();
					controller.currentPage = controller.getCurrentPage();
				}
			}
			if (found)
				BookDragController.startDrag(controller, event);
		}
		event.recycle();
	}
}
