package com.pelnevex.book.zone.sessionmanage;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;

/**
 * Holds the signed-in session. It is read back from the stored record the first time it is asked
 * for, and cleared on logout.
 */
public final class SessionManager {
	private static SessionManager current;
	private static boolean restored;

	private final LoginListener session;

	private SessionManager(LoginListener session) {
		this.session = session;
	}

	/** The current session, or null when nobody is signed in. */
	public static synchronized SessionManager getCurrent() {
		if (current == null && !restored) {
			restored = true;
			LoginListener stored = SessionHelper.loadSession(ApplicationInit.appContext);
			if (stored != null) {
				current = new SessionManager(stored);
			}
		}
		return current;
	}

	/** Makes the given record the signed-in session and stores it. */
	public static synchronized void setSession(LoginListener session) {
		restored = true;
		current = session == null ? null : new SessionManager(session);
		SessionHelper.saveSession(ApplicationInit.appContext, session);
	}

	public static synchronized void clearSession() {
		setSession(null);
	}

	public static LoginListener getSession() {
		SessionManager manager = getCurrent();
		return manager == null ? null : manager.session;
	}

	public static LoginListener getCurrentUser() {
		return getSession();
	}

	public static boolean isLoggedIn() {
		return !TextUtils.isEmpty(getSessionId());
	}

	public static String getSessionId() {
		LoginListener session = getSession();
		return session == null ? null : session.getSessionId();
	}

	public static String getUserName() {
		LoginListener session = getSession();
		return session == null ? null : session.getUserName();
	}

	public static String getUserId() {
		LoginListener session = getSession();
		return session == null ? null : session.getUserId();
	}

	public static String getCurrentUserId() {
		return getUserId();
	}

	/** Key under which per-user data is kept: the user id, or "" with nobody signed in. */
	public static String getCurrentUserKey() {
		String userId = getUserId();
		return userId == null ? "" : userId;
	}

	public static boolean hasPassword() {
		LoginListener session = getSession();
		return session != null && session.hasPassword();
	}

	/** Signed in, but no password was ever set (phone or third-party sign-in). */
	public static boolean isPasswordless() {
		return isLoggedIn() && !hasPassword();
	}

	/** A signed-in account without a name of its own. */
	public static boolean isGuestAccount() {
		LoginListener session = getSession();
		return session != null && TextUtils.isEmpty(session.getAccountName());
	}

	/** Signed in with a bare token (third-party type 4), not a user's account. */
	public static boolean isTemporaryAccount() {
		LoginListener session = getSession();
		return session != null && session.getLoginType() == 4;
	}

	/** Not signed in, but the device has a session of its own. */
	public static boolean isGuest() {
		return !isLoggedIn() && !TextUtils.isEmpty(ApplicationInit.sessionId);
	}

	/** A stored account can sign in again when its session has lapsed. */
	public static boolean needsRefresh() {
		LoginListener session = getSession();
		return session != null && !TextUtils.isEmpty(session.getPassword());
	}
}
