/*
 * Checks for a login session before running the activity's pending action. With an empty session
 * id it shows a short toast. Otherwise it calls actionHelper.execute(), but only if the helper is
 * set.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.zone.sessionmanage.SessionManager;

final class LoginClickListener implements View.OnClickListener {
	final ReWardActivity activity;
	
	LoginClickListener(ReWardActivity reWardActivity) {
		activity = reWardActivity;
	}
	
	@Override
	public final void onClick(View v) {
		final ReWardActivity rewardActivity = this.activity;
		if (TextUtils.isEmpty(SessionManager.getSessionId())) {
			Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
		} else if (activity.actionHelper != null) {
			activity.actionHelper.execute();
		}
	}
}
