/*
 * Click handler for grid entries that runs a login check and, on success, hands the tapped view to
 * LoginCallbackImpl.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.View;

import com.pelnevex.book.zone.account.LoginChecker;

final class LoginClickListener implements View.OnClickListener {
	final UserGradeActivity activity;
	
	LoginClickListener(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LoginChecker.getInstance().checkLogin(activity,
				new LoginCallbackImpl(this, v));
	}
}
