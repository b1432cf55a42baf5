/*
 * Click listener that, on any click, hides the soft keyboard for both the account and password
 * fields of its Account91LoginActivity and takes focus away from each.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class Account91ClearFocusListener implements View.OnClickListener {
	Account91ClearFocusListener(Account91LoginActivity activity) {
		super();
		this.activity = activity;
	}
	
	private final Account91LoginActivity activity;
	
	@Override
	public final void onClick(final View v) {
		ViewUtils.hideSoftInput(activity.accountEdit);
		activity.accountEdit.clearFocus();
		ViewUtils.hideSoftInput(activity.passwordEdit);
		activity.passwordEdit.clearFocus();
	}
}
