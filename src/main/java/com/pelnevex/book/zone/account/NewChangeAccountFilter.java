package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class NewChangeAccountFilter implements ActivityFilter {
	final CheckPhoneNumberActivity activity;

	NewChangeAccountFilter(CheckPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(BaseActivity candidate) {
		return candidate != null && candidate instanceof NewChangeAccountActivity;
	}
}
