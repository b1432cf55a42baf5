package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.personal.MetaDetailActivity;

final class MetaDetailFilter implements ActivityFilter {
	final ChangeAccountActivity activity;

	MetaDetailFilter(ChangeAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(BaseActivity candidate) {
		return candidate != null && candidate instanceof MetaDetailActivity;
	}
}
