/*
 * Activity filter owned by a ShowResultActivity that matches only ChatMoreDetailActivity
 * instances: accept returns true for those and false for any other candidate, including null.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.chat.ChatMoreDetailActivity;

final class ShowResultChatMoreDetailFilter implements ActivityFilter {
	ShowResultChatMoreDetailFilter(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}

	private final ShowResultActivity activity;

	@Override
	public boolean accept(BaseActivity candidate) {
		if (candidate != null && candidate instanceof ChatMoreDetailActivity) {
			return true;
		}
		return false;
	}
}
