package com.pelnevex.book.bookread.text;

import android.content.Context;

import com.pelnevex.book.bookread.ndb.online.task.ChapterTask;

/**
 * Fetches the chapter next to the one being read ahead of time, so turning into it needs no wait.
 */
final class AdjacentChapterTask extends ChapterTask {

	final TextViewerActivity activity;

	AdjacentChapterTask(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onRequest(Context context, int flags) {
		if (activity.catalog == null || chapterIndex < 0 || chapterIndex >= activity.catalog.getChapterCount())
			return;
		activity.catalog.loadChapter(activity, chapterIndex, true, false, false, false, false, null);
	}
}
