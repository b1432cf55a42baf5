package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks whether a new password is acceptable.
 */
public class CheckPasswordValidRequestInfo extends RequestInfo<CheckPasswordValidRequestInfo.CheckPasswordValidContent> {

	public CheckPasswordValidRequestInfo() {
		super(110005, new CheckPasswordValidContent());
	}

	public static class CheckPasswordValidContent {
		public String mPassword = "";
	}
}
