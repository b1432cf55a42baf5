package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.booklib.log.Logger;

/**
 * Buttons of the code check screen: back, clear, send again, change the number, and submit. Check
 * type "1" binds the number to the account; the other types sign in with it.
 */
final class CheckPhoneClickListener implements View.OnClickListener {
	final CheckPhoneNumberActivity activity;

	CheckPhoneClickListener(CheckPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			activity.onBackRequested();
			break;
		case R.id.check_phone_clear:
			activity.codeInput.setText("");
			break;
		case R.id.next_step:
			CheckPhoneNumberActivity.resendVerificationCode(activity);
			break;
		case R.id.next_step_help:
			CheckPhoneNumberActivity.backToInputPhoneNumber(activity);
			break;
		case R.id.submit_button:
			if ("1".equals(activity.checkType)) {
				try {
					CheckPhoneNumberActivity.bindPhoneNumber(activity);
				} catch (Exception e) {
					Logger.e(e);
				}
			} else {
				CheckPhoneNumberActivity.loginWithCode(activity);
			}
			break;
		default:
			break;
		}
	}
}
