/*
 * Activity filter owned by a ChangeAccountActivity that matches only ChatRoomActivity instances:
 * accept returns true for those and false for any other candidate, including null.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.chat.ChatRoomActivity;

final class ChangeAccountChatRoomFilter implements ActivityFilter {
	ChangeAccountChatRoomFilter(ChangeAccountActivity activity) {
		super();
		this.activity = activity;
	}

	private final ChangeAccountActivity activity;

	@Override
	public boolean accept(BaseActivity candidate) {
		if (candidate != null && candidate instanceof ChatRoomActivity) {
			return true;
		}
		return false;
	}
}
