// Stands in for the Weibo SDK's app info (key, secret, redirect address) (called members only).
package com.pelnevex.book.share.sina;

/**
 * The app's Weibo key, secret and redirect address.
 */
public final class SinaAppInfo {
	final String appKey;
	final String appSecret;
	final String redirectUrl;

	private SinaAppInfo(String appKey, String appSecret, String redirectUrl) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.redirectUrl = redirectUrl;
	}

	public static SinaAppInfo create(String appKey, String appSecret, String redirectUrl) {
		return new SinaAppInfo(appKey, appSecret, redirectUrl);
	}
}
