package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Registers an account under a phone number.
 */
public class MobilePhoneRegisterRequestInfo extends RequestInfo<MobilePhoneRegisterRequestInfo.MobilePhoneRegisterRequestContent> {

	public MobilePhoneRegisterRequestInfo() {
		super(110007, new MobilePhoneRegisterRequestContent());
	}

	public static class MobilePhoneRegisterRequestContent {
		public String mMobilePhone = "";
		public String mPassword = "";
		public String mVerifyCode = "";
	}
}
