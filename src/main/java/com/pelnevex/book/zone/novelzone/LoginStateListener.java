package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.zone.catalog.OnUserStatusListener;
import com.pelnevex.book.zone.catalog.UserStatus;

/**
 * A batch download waiting for a login: when the login check ends, the batch resumes if the user
 * signed in, else it stops.
 */
final class LoginStateListener implements OnUserStatusListener {
	final ROChapterActivity activity;

	LoginStateListener(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(final int state) {
		if (state != UserStatus.STATE_LOGIN_PENDING && state != UserStatus.STATE_LOGIN_CHECKING) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.onUserStatusFinished(UserStatus.isLoggedIn(), false);
				}
			});
		}
	}
}
