package com.pelnevex.book.zone.novelzone;

/**
 * A tap on the chapter list's content menu: the chapters tab refreshes the download button, the
 * menu tab opens the batch download choices.
 */
final class ChapterMenuListener implements MenuListener {
	final ROChapterActivity activity;

	ChapterMenuListener(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuTap(int tab) {
		if (activity.chapterLoader != null) {
			if (tab == 0) {
				activity.chapterLoader.refreshButton();
			} else {
				activity.chapterLoader.showOrderDialog();
			}
		}
	}
}
