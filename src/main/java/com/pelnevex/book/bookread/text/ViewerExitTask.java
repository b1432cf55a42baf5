package com.pelnevex.book.bookread.text;

/**
 * Saves the position and closes the reader, leaving the main thread free while saving.
 */
final class ViewerExitTask implements Runnable {

	final TextViewerActivity activity;

	ViewerExitTask(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.saveProgress();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finishBySuper();
			}
		});
	}
}
