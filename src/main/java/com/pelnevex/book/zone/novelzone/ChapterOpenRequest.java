package com.pelnevex.book.zone.novelzone;

/**
 * Opens a chapter of a catalog page once that page has loaded (see PageLoadThread).
 */
final class ChapterOpenRequest {
	final int index;

	ChapterOpenRequest(int index) {
		this.index = index;
	}

	void run(ROChapterActivity activity) {
		if (activity.chapterItems != null && index >= 0 && index < activity.chapterItems.length) {
			activity.openChapter(index);
		}
	}
}
