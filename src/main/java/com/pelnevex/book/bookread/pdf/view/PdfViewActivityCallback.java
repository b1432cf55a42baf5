package com.pelnevex.book.bookread.pdf.view;

/**
 * Passes the reader's ready signal to the activity through access$1900.
 */
final class PdfViewActivityCallback implements ReaderCallback {
	final PdfViewActivity activity;

	PdfViewActivityCallback(PdfViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReady() {
		PdfViewActivity.access$1900(activity);
	}
}
