package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.zone.catalog.UserStatusTask;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

/**
 * Renews the session that ran out during a batch download, then starts the batch again (or
 * ends it when the session could not be had).
 */
final class SessionRefreshTask implements Runnable {
	final ROChapterActivity activity;
	private final UserStatusTask task;

	SessionRefreshTask(ROChapterActivity activity, UserStatusTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void run() {
		final boolean renewed = ROChapterActivity.isSessionAvailable() && SessionManager.isLoggedIn();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (task == null) {
					return;
				}
				if (renewed) {
					activity.startTask(task);
				} else {
					task.setResult(false);
				}
			}
		});
	}
}
