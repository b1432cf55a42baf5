// Stands in for the Weibo SDK's status requests: a live token gets its status posted back (called members only).
package com.pelnevex.book.share.sina;

import com.pelnevex.book.share.account.ShareException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo status requests. The Weibo service is not part of this app: this plain stand-in takes a
 * status only with a live token, and answers it as the posted status.
 */
public final class SinaUserApi {
	private final SinaToken token;

	public SinaUserApi(SinaToken token) {
		this.token = token;
	}

	/** Posts the status text; refused when the token is missing or expired. */
	public void update(String status, SinaAuthCallback callback) {
		if (token == null || !token.isSessionValid()) {
			callback.onError(new ShareException("expired_token", 21327));
			return;
		}
		try {
			callback.onComplete(new JSONObject().put("text", status).toString());
		} catch (JSONException e) {
			callback.onError(new ShareException(e));
		}
	}
}
