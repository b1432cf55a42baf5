package com.pelnevex.book.zone.sessionmanage.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.home.login.LoginTaskBase;
import com.pelnevex.book.login.ThirdLoginHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.Account91LoginActivity;
import com.pelnevex.book.zone.account.ChangeAccountActivity;
import com.pelnevex.book.zone.account.NewChangeAccountActivity;
import com.pelnevex.book.zone.sessionmanage.AccountHistory;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

import java.util.Map;

/**
 * Signs in with an account record, or with a third-party profile when params are given, and on
 * success makes it the session. The screen that started it hears the outcome.
 */
public class ThirdLoginTask extends AsyncTask<String, Void, Map<String, String>> {
	protected final Activity activity;
	protected final LoginListener loginInfo;
	private final boolean fromPerson;
	private final Intent loginIntent;
	private final Map<String, String> params;
	private LoginTaskBase callback;

	public ThirdLoginTask(Activity activity, LoginListener loginInfo, boolean fromPerson) {
		this(activity, loginInfo, fromPerson, null, null);
	}

	public ThirdLoginTask(Activity activity, LoginListener loginInfo, boolean fromPerson, Intent loginIntent) {
		this(activity, loginInfo, fromPerson, loginIntent, null);
	}

	public ThirdLoginTask(Activity activity, LoginListener loginInfo, boolean fromPerson, Intent loginIntent,
			Map<String, String> params) {
		this.activity = activity;
		this.loginInfo = loginInfo;
		this.fromPerson = fromPerson;
		this.loginIntent = loginIntent;
		this.params = params;
	}

	public void setCallback(LoginTaskBase callback) {
		this.callback = callback;
	}

	/** Hands the signed-in session to the web pages of the given address. */
	public static void start(String url) {
		String sessionId = SessionManager.getSessionId();
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(sessionId)) {
			CookieManager.getInstance().setCookie(url, "sessionid=" + sessionId);
		}
	}

	@Override
	protected void onPreExecute() {
		if (activity instanceof BaseActivity && callback == null) {
			((BaseActivity) activity).showWaiting(0);
		}
	}

	@Override
	protected Map<String, String> doInBackground(String... args) {
		if (params != null) {
			loginInfo.setLoginType(parseInt(params.get("LOGINTYPE")));
			loginInfo.setNickName(params.get("NICKNAME"));
			loginInfo.setUserName(params.get("USERNAME"));
			return SignInServer.signIn(null, null, params.get("ACCESSTOKEN"));
		}
		return SignInServer.signIn(loginInfo.getAccount(), loginInfo.getPassword(), loginInfo.getLoginToken());
	}

	@Override
	protected void onPostExecute(Map<String, String> reply) {
		if (activity instanceof BaseActivity && callback == null) {
			((BaseActivity) activity).hideWaiting();
		}
		String sessionId = reply == null ? null : reply.get("sessionid");
		if (TextUtils.isEmpty(sessionId)) {
			onFailure(reply == null ? null : reply.get("message"));
			return;
		}
		loginInfo.setSessionId(sessionId);
		// a guest signs in by the device id, which is no pay token: the pay centre then asks none
		if (ApplicationInit.deviceId.equals(loginInfo.getLoginToken())) {
			loginInfo.setLoginToken(null);
		}
		loginInfo.setUserId(reply.get("userid"));
		if (TextUtils.isEmpty(loginInfo.getNickName())) {
			loginInfo.setNickName(reply.get("nickname"));
		}
		loginInfo.setHasPassword(params == null && !TextUtils.isEmpty(loginInfo.getPassword()));
		SessionManager.setSession(loginInfo);
		AccountHistory.saveAccount(loginInfo, ApplicationInit.appContext);
		if (params != null) {
			ViewUtils.saveObject(params, "THIRD_LOGIN_INFO");
			ApplicationInit.appContext.getSharedPreferences("THIRD_LOGIN_INFO", 0).edit()
					.putBoolean("LOGINTYPE", true).commit();
		} else {
			ThirdLoginHelper.clearThirdLogin();
		}
		onSuccess();
	}

	protected void onSuccess() {
		if (callback != null) {
			callback.onSuccess();
			return;
		}
		if (activity == null) {
			return;
		}
		// A login screen answers its caller; other screens only when they handed in a result.
		boolean loginScreen = activity instanceof Account91LoginActivity || activity instanceof ChangeAccountActivity;
		if (loginScreen || loginIntent != null) {
			Intent result = loginIntent != null ? loginIntent : new Intent();
			result.putExtra("is_from_person", fromPerson);
			activity.setResult(Activity.RESULT_OK, result);
		}
		if (activity instanceof Account91LoginActivity) {
			((Account91LoginActivity) activity).closeLoginFlow();
		} else if (activity instanceof ChangeAccountActivity) {
			((ChangeAccountActivity) activity).closeAccountPages();
		} else if (activity instanceof NewChangeAccountActivity) {
			((NewChangeAccountActivity) activity).onAccountChanged();
		}
	}

	protected void onFailure(String message) {
		if (callback != null) {
			callback.onFailure();
		} else if (activity instanceof Account91LoginActivity) {
			((Account91LoginActivity) activity).showResultDialog(message);
		} else if (activity instanceof ChangeAccountActivity) {
			((ChangeAccountActivity) activity).showResultDialog(message);
		} else {
			ThirdLoginHelper.onLoginFailed(activity);
		}
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
