package com.pelnevex.book.bookread.text;

/**
 * Reloads the book's text off the main thread, then shows the page again.
 */
final class RefreshThread extends Thread {

	final TextViewerActivity activity;

	RefreshThread(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.bookViewer.getBookLoader() != null) {
				activity.bookViewer.getBookLoader().release();
				activity.bookViewer.getBookLoader().open();
			}
		} catch (java.io.IOException e) {
			com.pelnevex.booklib.log.Logger.e(e);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideWaiting();
				if (activity.actionButton != null)
					activity.actionButton.setEnabled(true);
				if (activity.textDraw != null) {
					activity.textDraw.setWaiting(false);
					activity.textDraw.reload();
				}
			}
		});
	}
}
