package com.pelnevex.book.bookread.ndb.online.task;

import android.content.Context;

/**
 * A request about one chapter of an online book (its index, book id and the action URL it came
 * from), run off the main thread.
 */
public abstract class ChapterTask {

	protected int chapterIndex;
	protected String bookId;
	protected String url;
	private volatile boolean running;

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isRunning() {
		return running;
	}

	/** Runs the request in the background; flags are passed on to it. */
	public void request(final Context context, final int flags) {
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					onRequest(context, flags);
				} finally {
					running = false;
				}
			}
		}).start();
	}

	protected abstract void onRequest(Context context, int flags);
}
