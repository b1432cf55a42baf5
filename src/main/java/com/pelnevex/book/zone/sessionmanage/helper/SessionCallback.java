package com.pelnevex.book.zone.sessionmanage.helper;

import com.pelnevex.book.zone.sessionmanage.LoginListener;

/**
 * The record a waiting sign-in uses.
 */
public final class SessionCallback {
	private final LoginListener loginInfo;

	public SessionCallback(LoginListener loginInfo) {
		this.loginInfo = loginInfo;
	}

	public LoginListener getLoginInfo() {
		return loginInfo;
	}
}
