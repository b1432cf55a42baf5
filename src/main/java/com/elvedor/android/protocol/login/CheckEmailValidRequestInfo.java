package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks whether an e-mail address may still be registered.
 */
public class CheckEmailValidRequestInfo extends RequestInfo<CheckEmailValidRequestInfo.CheckEmailValidContent> {

	public CheckEmailValidRequestInfo() {
		super(110008, new CheckEmailValidContent());
	}

	public static class CheckEmailValidContent {
		public String mEmail = "";
	}
}
