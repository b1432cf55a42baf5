package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

/** A press that came while the last drag still settled: input is taken again 100 ms later. */
final class DragStartHandler extends Handler {
	final BookDragController controller;

	DragStartHandler(BookDragController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		BookDragController.enableDrag(controller);
	}
}
