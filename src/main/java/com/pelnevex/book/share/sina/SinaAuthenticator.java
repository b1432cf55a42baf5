package com.pelnevex.book.share.sina;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.share.account.AuthException;
import com.pelnevex.book.share.account.AuthListener;

/**
 * Weibo sign-in. The Weibo sign-in service is not part of this app: this plain stand-in starts
 * the sign-in and reports it unavailable.
 */
public final class SinaAuthenticator {
	private final Activity activity;
	private final SinaAppInfo appInfo;

	public SinaAuthenticator(Activity activity, SinaAppInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	public void authorize(AuthListener listener) {
		listener.onAuthStart();
		listener.onAuthError(new AuthException("weibo sign-in unavailable", -1, appInfo.redirectUrl));
	}

	/** Results of a sign-in screen; the stand-in opens none. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
