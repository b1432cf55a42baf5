package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.zone.catalog.OnUserStatusListener;
import com.pelnevex.book.zone.catalog.UserStatus;

/**
 * A batch download waiting for the session: once the session check is over, the session is
 * renewed and the batch goes on (reopenSession).
 */
final class SessionStateListener implements OnUserStatusListener {
	final ROChapterActivity activity;

	SessionStateListener(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(int state) {
		if (state != UserStatus.STATE_SESSION_PENDING) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.reopenSession();
				}
			});
		}
	}
}
