// Stands in for the Tencent Weibo SDK's granted account (called members only).
package com.pelnevex.book.share.tencent;

/**
 * The Tencent Weibo account a sign-in granted.
 */
public final class TencentAccount {
	private String accessToken;
	private long expiresIn;
	private String name;
	private String nick;
	private String openId;
	private String openKey;
	private String refreshToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
