package com.pelnevex.book.zone.novelzone;

/**
 * When the chapter list's panel shows: asks for the purchased chapters again, off the main thread,
 * then redraws the purchased marks.
 */
final class PanelRefreshTask implements Runnable {
	final ROChapterActivity activity;

	PanelRefreshTask(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.requestForceRefresh();
		activity.loadPurchasedKeys();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshSelected();
			}
		});
	}
}
