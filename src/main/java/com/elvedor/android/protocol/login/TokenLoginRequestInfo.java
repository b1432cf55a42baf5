package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Sign-in with the login token that the host app already holds.
 */
public class TokenLoginRequestInfo extends RequestInfo<TokenLoginRequestInfo.TokenLoginRequestContent> {

	public TokenLoginRequestInfo() {
		super(110002, new TokenLoginRequestContent());
	}

	public static class TokenLoginRequestContent {
		public String mLoginToken = "";
	}
}
