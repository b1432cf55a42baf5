package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks whether a phone number may still be registered.
 */
public class CheckMobilePhoneValidRequestInfo extends RequestInfo<CheckMobilePhoneValidRequestInfo.CheckMobilePhoneValidContent> {

	public CheckMobilePhoneValidRequestInfo() {
		super(110003, new CheckMobilePhoneValidContent());
	}

	public static class CheckMobilePhoneValidContent {
		public String mMobilePhone = "";
	}
}
