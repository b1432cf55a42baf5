package com.pelnevex.book.bookread.text;

/**
 * Ends the page flip that is still running when the reader closes.
 */
final class ViewerCloseTask implements Runnable {

	final TextViewerActivity activity;

	ViewerCloseTask(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				com.pelnevex.book.bookflip.BookFlipAnimator.setFlipping(false);
			}
		});
	}
}
