/*
 * Activity filter tied to an Account91LoginActivity that matches only ChangeAccountActivity
 * instances: accept returns true for those and false for any other candidate, including null.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class Account91ChangeAccountFilter implements ActivityFilter {
	Account91ChangeAccountFilter(Account91LoginActivity activity) {
		super();
		this.activity = activity;
	}

	private final Account91LoginActivity activity;

	@Override
	public boolean accept(BaseActivity candidate) {
		if (candidate != null && candidate instanceof ChangeAccountActivity) {
			return true;
		}
		return false;
	}
}
