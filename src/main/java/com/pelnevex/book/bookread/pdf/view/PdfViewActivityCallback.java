package com.pelnevex.book.bookread.pdf.view;

/**
 * Passes the reader's ready signal to the activity, which shows the reader layout.
 */
final class PdfViewActivityCallback implements ReaderCallback {
	final PdfViewActivity activity;

	PdfViewActivityCallback(PdfViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReady() {
		activity.showReader();
	}
}
