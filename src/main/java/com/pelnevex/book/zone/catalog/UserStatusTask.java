package com.pelnevex.book.zone.catalog;

/**
 * One batch download of chapters, run on its own thread; the work reports its progress through
 * UserStatus and ends with setResult.
 */
public final class UserStatusTask {

	private final Runnable work;

	private final ChapterMenu menu;

	public UserStatusTask(Runnable work, ChapterMenu menu) {
		this.work = work;
		this.menu = menu;
	}

	/** Whether the task may start in the given state: no other batch may be running. */
	public boolean prepare(int state) {
		return state != UserStatus.STATE_RUNNING;
	}

	public void start() {
		UserStatus.begin(this);
		if (menu != null) {
			menu.resetProgress();
		}
		Thread thread = new Thread(work, "UserStatusTask");
		thread.start();
	}

	/** Ends the task, well or not. */
	public void setResult(boolean success) {
		UserStatus.end(this, success);
		if (menu != null) {
			menu.postFinished(success);
		}
	}

	/** Reports the share of the batch done (0-100). */
	public void setProgress(int percent) {
		UserStatus.setProgress(percent);
		if (menu != null) {
			menu.postProgress(percent);
		}
	}
}
