package com.pelnevex.book.bookshelf.synchro;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps the sync screen's status line current: a refresh (2020) or an update (2000) shows the
 * state, and while a sync runs or the countdown goes on it shows it again a second later.
 */
final class ShelfHandler extends Handler {
	final SynchroShelfActivity activity;

	ShelfHandler(SynchroShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 2020 && msg.what != 2000)
			return;
		activity.updateStatusText();
		removeMessages(2000);
		if (!activity.isFinishing() && (SyncManager.isSyncing() || SyncManager.getRemainingTime() > 0))
			sendEmptyMessageDelayed(2000, 1000L);
	}
}
