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
final class ShareResultHandler extends Handler {
	private final Activity activity;
	private final String uid;
	private final String token;
	private final JSONObject json;

	/**
	 * Carries the Sina user JSON, uid and token to the main looper.
	 */
	ShareResultHandler(Looper looper, Activity activity, JSONObject jsonObject, String uid, String token) {
		super(looper);
		this.activity = activity;
		this.json = jsonObject;
		this.uid = uid;
		this.token = token;
	}

	@Override
	public final void handleMessage(Message msg) {
		LoginListener listener = new LoginListener();
		// Passes the fixed code 1, where SessionSyncHandler passes 4. The cast throws if the
		// activity is not a BaseActivity.
		ThirdLoginHelper.getInstance().loginThirdParty((BaseActivity)activity, json, 1, uid, token, listener);
	}
}
