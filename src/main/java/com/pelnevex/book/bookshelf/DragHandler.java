package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

/** Ends a gesture: the next press starts afresh. */
final class DragHandler extends Handler {
	final BookDragController controller;

	DragHandler(BookDragController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		BookDragController.resetGestureState(controller);
	}
}
