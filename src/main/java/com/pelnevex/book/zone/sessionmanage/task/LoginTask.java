package com.pelnevex.book.zone.sessionmanage.task;

import com.pelnevex.book.zone.account.CheckPhoneNumberActivity;
import com.pelnevex.book.zone.sessionmanage.LoginInfo;

/**
 * Signs in with a phone number and its verification code; the phone screen hears the outcome.
 */
public class LoginTask extends ThirdLoginTask {
	public LoginTask(CheckPhoneNumberActivity activity, LoginInfo loginInfo) {
		super(activity, loginInfo, false);
	}

	@Override
	protected void onSuccess() {
		((CheckPhoneNumberActivity) activity).handleVerifyResult(true, null, null, false);
	}

	@Override
	protected void onFailure(String message) {
		((CheckPhoneNumberActivity) activity).handleVerifyResult(false, null, message, false);
	}
}
