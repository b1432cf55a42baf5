package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

/** A release that came while books slid: the drop is handled once they settled. */
final class ReleaseHandler extends Handler {
	final BookDragController controller;

	ReleaseHandler(BookDragController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		controller.finishDrag();
	}
}
