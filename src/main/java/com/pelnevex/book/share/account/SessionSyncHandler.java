/*
 * Runs one third-party login for a token on the looper it is given, so sending a message from any
 * thread moves the call onto that looper. Each message starts one login with the stored token, a
 * null JSON object, type code 4 and an empty user id. The activity must be a BaseActivity for the
 * cast to succeed.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.login.ThirdLoginHelper;
import com.pelnevex.book.zone.sessionmanage.LoginListener;

import org.json.JSONObject;

/**
 * 会话同步 Handler
 *
 */
final class SessionSyncHandler extends Handler {
	private final Activity activity;
	private final String token;
	private final JSONObject json;

	SessionSyncHandler(Looper looper, Activity activity, String token) {
		super(looper);
		this.activity = activity;
		this.json = null;
		this.token = token;
	}

	@Override
	public final void handleMessage(Message msg) {
		LoginListener listener = new LoginListener();
		ThirdLoginHelper.getInstance().loginThirdParty((BaseActivity)activity, json, 4, "", token, listener);
	}
}
