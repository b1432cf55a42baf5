/*
 * Completion callback that reloads the grade screen's data by calling refreshData(false) when it
 * is notified.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.zone.account.DoneCallback;

final class LoginRefreshCallback implements DoneCallback {
	final UserGradeActivity activity;
	
	LoginRefreshCallback(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		activity.refreshData(false);
	}
}
