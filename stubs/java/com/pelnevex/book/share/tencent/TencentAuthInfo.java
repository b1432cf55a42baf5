// Stands in for the Tencent Weibo SDK's sign-in result (called members only).
package com.pelnevex.book.share.tencent;

/**
 * What a Tencent sign-in returns.
 */
public final class TencentAuthInfo {
	public String accessToken;
	public long expiresIn;
	public String refreshToken;
	public String openId;
	public String openKey;
}
