package com.pelnevex.book.bookread.text;

/**
 * Opens the online book's chapter list once the waiting screen is up.
 */
final class WaitingCallback implements Runnable {

	final TextViewerActivity activity;

	WaitingCallback(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideWaiting();
		activity.openChapterList();
	}
}
