/*
 * Dispatches clicks on the ChangeAccountActivity screen by view id. Each button that leaves or
 * submits the form first hides the soft keyboard for both input fields, then opens the Baidu
 * dialog, calls submitAccountChange or starts Account91LoginActivity.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.share.account.BaiduShare;
import com.pelnevex.book.util.ViewUtils;

final class ChangeAccountClickListener implements View.OnClickListener {
	ChangeAccountClickListener(ChangeAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		// This view only calls hideKeyboard and leaves the fields' keyboards to that method.
		case R.id.left_layout:
			activity.hideKeyboard();
			break;
		case R.id.baidu_login:
			ViewUtils.hideSoftInput(activity.accountEdit);
			ViewUtils.hideSoftInput(activity.passwordEdit);
			BaiduShare.openBaiduDialog(activity);
			break;
		case R.id.submit_text:
			ViewUtils.hideSoftInput(activity.accountEdit);
			ViewUtils.hideSoftInput(activity.passwordEdit);
			activity.submitAccountChange();
			break;
		case R.id.new_account_button:
			ViewUtils.hideSoftInput(activity.accountEdit);
			ViewUtils.hideSoftInput(activity.passwordEdit);
			final Intent intent =
					new Intent(activity, Account91LoginActivity.class);
			activity.startActivity(intent);
			break;
		// The phone-login and forgot-password links share openPhoneCheckWithAccount, while the
		// email link uses openPhoneCheck; clicks on any other id fall through and do nothing.
		case R.id.login_phone_link:
		case R.id.forget_password_link:
			ChangeAccountActivity.openPhoneCheckWithAccount(activity);
			break;
		case R.id.login_email_link:
			ChangeAccountActivity.openPhoneCheck(activity);
			break;
		}
	}

	private final ChangeAccountActivity activity;
}
