package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Registers an account under an e-mail address.
 */
public class EmailRegisterRequestInfo extends RequestInfo<EmailRegisterRequestInfo.EmailRegisterRequestContent> {

	public EmailRegisterRequestInfo() {
		super(110009, new EmailRegisterRequestContent());
	}

	public static class EmailRegisterRequestContent {
		public String mEmail = "";
		public String mPassword = "";
	}
}
