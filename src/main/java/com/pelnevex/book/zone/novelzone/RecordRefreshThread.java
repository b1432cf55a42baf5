package com.pelnevex.book.zone.novelzone;

/**
 * Writes the catalog record that is waiting (flushPendingRecord) off the main thread.
 */
final class RecordRefreshThread extends Thread {
	final ROChapterActivity activity;

	RecordRefreshThread(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.flushPendingRecord();
	}
}
