// Stands in for the Weibo SDK's access token (called members only).
package com.pelnevex.book.share.sina;

import android.text.TextUtils;

/**
 * A Weibo access token and the time it expires.
 */
public class SinaToken {
	private String token = "";
	private long expiresTime;

	public SinaToken() {
	}

	/** expiresIn is the token's lifetime in seconds, counted from now. */
	public SinaToken(String token, String expiresIn) {
		this.token = token == null ? "" : token;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
