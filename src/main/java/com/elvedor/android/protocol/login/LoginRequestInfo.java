package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Sign-in with user name and password (both 3DES-encrypted with the config's LocalKey).
 */
public class LoginRequestInfo extends RequestInfo<LoginRequestInfo.LoginRequestContent> {

	public LoginRequestInfo() {
		super(110001, new LoginRequestContent());
	}

	public static class LoginRequestContent {
		public String mUserName = "";
		public String mPassword = "";
		public String mIPAddress = "";
	}
}
