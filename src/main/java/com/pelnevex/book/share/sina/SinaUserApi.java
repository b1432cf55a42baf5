package com.pelnevex.book.share.sina;

import com.pelnevex.book.share.account.ShareException;

/**
 * Weibo user requests. The Weibo service is not part of this app: this plain stand-in answers
 * every request as failed.
 */
public final class SinaUserApi {
	private final SinaToken token;

	public SinaUserApi(SinaToken token) {
		this.token = token;
	}

	public void update(String uid, SinaAuthCallback callback) {
		callback.onError(new ShareException("weibo service unavailable", -1));
	}
}
