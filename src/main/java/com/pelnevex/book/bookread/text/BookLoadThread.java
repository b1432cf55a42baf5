package com.pelnevex.book.bookread.text;

import java.io.IOException;

/**
 * Loads the book's text off the main thread, then starts the reader on it.
 */
final class BookLoadThread extends Thread {

	final TextViewerActivity activity;

	BookLoadThread(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.bookViewer.getBookLoader() != null)
				activity.bookViewer.getBookLoader().open();
			activity.handler.sendEmptyMessage(105);
		} catch (IOException e) {
			activity.handler.sendEmptyMessage(5);
		} finally {
			activity.loading = false;
		}
	}
}
