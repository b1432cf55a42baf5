package com.pelnevex.book.zone.novelzone;

import java.util.TimerTask;

/**
 * A catalog page that has not come in 30 seconds: the wait ends (message 1 of refreshHandler).
 */
final class LoadTimeoutTask extends TimerTask {
	final ROChapterActivity activity;

	LoadTimeoutTask(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.busy && activity.refreshHandler != null) {
			activity.refreshHandler.sendEmptyMessage(1);
		}
	}
}
