package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Checks the code that was texted to the phone.
 */
public class CheckVerifyCodeRequestInfo extends RequestInfo<CheckVerifyCodeRequestInfo.CheckVerifyCodeContent> {

	public CheckVerifyCodeRequestInfo() {
		super(110006, new CheckVerifyCodeContent());
	}

	public static class CheckVerifyCodeContent {
		public String MobilePhone = "";
		public String VerifyCode = "";
	}
}
