// Stands in for the Weibo SDK's user requests: a live token gets the user's id and a name made from it (called members only).
package com.pelnevex.book.share.sina;

import com.pelnevex.book.share.account.ShareException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo user requests. The Weibo service is not part of this app: this plain stand-in answers a
 * user's profile (id and a name made from it) to a live token, and refuses an expired one.
 */
public final class SinaStatusApi {
	private final SinaToken token;

	public SinaStatusApi(SinaToken token) {
		this.token = token;
	}

	public void fetchUser(long uid, SinaAuthCallback callback) {
		if (token == null || !token.isSessionValid()) {
			callback.onError(new ShareException("expired_token", 21327));
			return;
		}
		try {
			callback.onComplete(new JSONObject().put("id", uid).put("name", "weibo" + uid).toString());
		} catch (JSONException e) {
			callback.onError(new ShareException(e));
		}
	}
}
