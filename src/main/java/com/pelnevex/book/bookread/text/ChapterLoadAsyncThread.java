package com.pelnevex.book.bookread.text;

import com.pelnevex.book.chapterdownload.DownloadResult;

/**
 * Loads the next chapter off the main thread as the chapter load thread does, and keeps the result for the payment flow.
 * A local book has no chapters to fetch: its next part (the next entry or chapter, or the end of
 * the book) is the reader's own navigation, run on the main thread.
 */
final class ChapterLoadAsyncThread extends Thread {

	final TextViewerActivity owner;
	private final boolean sync;
	private final boolean lockAutoScroll;
	private final boolean keepPage;
	private final int position;
	private final boolean updateProgress;

	ChapterLoadAsyncThread(TextViewerActivity owner, boolean sync, boolean lockAutoScroll, boolean keepPage,
			int position, boolean updateProgress) {
		this.owner = owner;
		this.sync = sync;
		this.lockAutoScroll = lockAutoScroll;
		this.keepPage = keepPage;
		this.position = position;
		this.updateProgress = updateProgress;
	}

	@Override
	public void run() {
		if (!owner.isOnlineBook()) {
			owner.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// What the next load opens: chapterIndex, advanced before this thread started,
					// the next file (null at the end) and, in a CHM, its topic.
					owner.bookFile = owner.nextFile;
					owner.chmIndex = owner.nextChmIndex;
					if (owner.textDraw != null)
						owner.textDraw.setWaiting(false);
					owner.navigateNext(false, false, 0, false, true);
				}
			});
			return;
		}
		owner.downloadTask = this;
		new ChapterLoadThread(owner, keepPage, updateProgress, lockAutoScroll).run();
	}

	ChapterLoadAsyncThread getTask() {
		return this;
	}

	/** The chapter the load fetched last. */
	DownloadResult getResult() {
		return owner.lastFetched;
	}
}
