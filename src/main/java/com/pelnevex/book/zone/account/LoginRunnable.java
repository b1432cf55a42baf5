/*
 * Runnable that starts a login for an activity: it builds a SessionCallback for that activity via
 * SessionHelper and calls SessionHelper.login with a LoginTaskCallback that forwards success to
 * the original LoginCallback.
 */
package com.pelnevex.book.zone.account;

import android.app.Activity;

import com.pelnevex.book.zone.sessionmanage.helper.SessionCallback;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;

final class LoginRunnable implements Runnable {
	final LoginChecker checker;
	
	LoginRunnable(LoginChecker checker, 
			Activity activity, LoginCallback callback) {
		super();
		this.checker = checker;
		this.activity = activity;
		this.callback = callback;
	}
	private final LoginCallback callback;
	private final Activity activity;

	@Override
	public void run() {
		SessionCallback sessionCallback = SessionHelper.createSessionCallback(activity);
		SessionHelper.login(activity, sessionCallback, new LoginTaskCallback(this, callback));
	}
}
