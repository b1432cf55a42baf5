package com.pelnevex.book.zone.novelzone;

/**
 * Opens a free chapter off the main thread (its file may need downloading first).
 */
final class LoadResult extends Thread {
	final ROChapterActivity activity;
	private final int position;

	LoadResult(ROChapterActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		activity.handleChapterClick(position);
	}
}
