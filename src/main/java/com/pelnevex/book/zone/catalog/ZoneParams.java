package com.pelnevex.book.zone.catalog;

import android.net.Uri;
import android.text.TextUtils;

import com.pelnevex.book.zone.sessionmanage.SessionManager;

/**
 * Who is asking for a store download: the signed-in user's session id and user name, taken at the
 * moment {@link #current()} is called.
 */
public final class ZoneParams {

	private final String sessionId;
	private final String userName;

	public ZoneParams(String sessionId, String userName) {
		this.sessionId = sessionId;
		this.userName = userName;
	}

	/** The present session; its fields are null when nobody is signed in. */
	public static ZoneParams current() {
		if (!SessionManager.isLoggedIn()) {
			return new ZoneParams(null, null);
		}
		return new ZoneParams(SessionManager.getSessionId(), SessionManager.getUserName());
	}

	/**
	 * Key of the source a read-online URL belongs to: its "siteid" parameter when present,
	 * otherwise its host. Null for an empty or unparsable URL.
	 */
	public static String fromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			Uri uri = Uri.parse(url);
			String site = uri.getQueryParameter("siteid");
			if (TextUtils.isEmpty(site)) {
				site = uri.getQueryParameter("siteID");
			}
			return !TextUtils.isEmpty(site) ? site : uri.getHost();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public boolean isSignedIn() {
		return !TextUtils.isEmpty(sessionId);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}
}
