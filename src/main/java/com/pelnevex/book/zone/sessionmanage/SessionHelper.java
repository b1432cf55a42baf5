package com.pelnevex.book.zone.sessionmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.home.login.LoginTaskBase;
import com.pelnevex.book.zone.sessionmanage.helper.SessionCallback;
import com.pelnevex.book.zone.sessionmanage.task.ThirdLoginTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores the session record, changes it after account edits, and signs in again with it. As a
 * task it restores the stored session at start and tells its listener whether it holds.
 */
public class SessionHelper extends AsyncTask<String, Void, Boolean> {
	private static final String PREFS = "session_info";
	private static final String KEY = "session";

	private final Context context;
	private final LoginTaskBase listener;

	public SessionHelper(Context context, LoginTaskBase listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return SessionManager.isLoggedIn();
	}

	@Override
	protected void onPostExecute(Boolean loggedIn) {
		if (listener == null) {
			return;
		}
		if (loggedIn) {
			listener.onShelfShown();
		} else {
			listener.onShelfHidden();
		}
	}

	static LoginListener loadSession(Context context) {
		if (context == null) {
			return null;
		}
		String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		if (stored == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
			try {
				return (LoginListener) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	static void saveSession(Context context, LoginListener session) {
		if (context == null) {
			return;
		}
		String stored = null;
		if (session != null) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(session);
				out.close();
				stored = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
			} catch (Exception e) {
				stored = null;
			}
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, stored).commit();
	}

	/** The signed-in account's record, or null. */
	public static LoginListener getLoginInfo(Context context) {
		return SessionManager.getSession();
	}

	/**
	 * Writes the changed nickname, password or phone number into the session; null leaves a field
	 * as it was. A set password marks the account as having one.
	 */
	public static void updateSession(Context context, String nickName, String password, String mobile) {
		LoginListener session = SessionManager.getSession();
		if (session == null) {
			return;
		}
		if (nickName != null) {
			session.setNickName(nickName);
		}
		if (password != null) {
			session.setPassword(password);
			session.setHasPassword(true);
		}
		if (mobile != null) {
			session.setMobile(mobile);
		}
		SessionManager.setSession(session);
	}

	/** Keeps the user's edited profile: nickname and user name. The session holds no avatar, so an avatar address is not kept. */
	public static void saveUserInfo(Context context, String nickName, String userName, String avatarUrl) {
		LoginListener session = SessionManager.getSession();
		if (session == null) {
			return;
		}
		if (nickName != null) {
			session.setNickName(nickName);
		}
		if (userName != null) {
			session.setUserName(userName);
		}
		SessionManager.setSession(session);
	}

	/**
	 * Signs in with the given account name and password, e.g. after they were first set. With no
	 * password there is nothing new to sign in with: the session stays and takes the name.
	 */
	public static void login(Activity activity, String account, String password, Intent loginIntent) {
		if (password == null || password.length() == 0) {
			updateSession(activity, account, null, null);
			return;
		}
		LoginListener listener = new LoginListener();
		listener.setAccount(account);
		listener.setLoginName(account);
		listener.setPassword(password);
		listener.setAccountType(1);
		listener.setClientType(1);
		listener.setSource(1);
		new ThirdLoginTask(activity, listener, false, loginIntent).execute();
	}

	/** What to sign in with: the stored account when there is one. */
	public static SessionCallback createSessionCallback(Activity activity) {
		LoginListener stored = loadSession(activity);
		if (stored == null) {
			stored = new LoginListener();
			stored.setLoginType(4);
			stored.setLoginToken(ApplicationInit.deviceId);
		}
		return new SessionCallback(stored);
	}

	/** Signs in with the given record and reports to the callback. */
	public static void login(Activity activity, SessionCallback session,
			LoginTaskBase callback) {
		ThirdLoginTask task = new ThirdLoginTask(activity, session.getLoginInfo(), false, null);
		task.setCallback(callback);
		task.execute();
	}

}
