package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks the server to text a verification code to the phone.
 */
public class GetCerifyCodeRequestInfo extends RequestInfo<GetCerifyCodeRequestInfo.GetCerifyCodeContent> {

	public GetCerifyCodeRequestInfo() {
		super(110004, new GetCerifyCodeContent());
	}

	public static class GetCerifyCodeContent {
		public String mMobilePhone = "";
	}
}
