package com.pelnevex.book.bookread.text;

import com.pelnevex.book.bookread.loader.LoadListener;

/**
 * Leaves the reader once the book load it waited for has stopped.
 */
final class ExitReadingListener implements LoadListener {

	final TextViewerActivity activity;

	ExitReadingListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinish() {
		activity.finishReading();
	}

	@Override
	public void onLoadStart() {
	}
}
