package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks for the account's balance and pay settings.
 */
public class GetAccountInfoRequestInfo extends RequestInfo<GetAccountInfoRequestInfo.GetAccountInfoRequestContent> {

	public GetAccountInfoRequestInfo() {
		super(110010, new GetAccountInfoRequestContent());
	}

	public static class GetAccountInfoRequestContent {
		public String mUserID = "";
	}
}
