/*
 * Starts a fresh user detail load through the activity whenever the attached view is clicked.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class UserDetailClickListener implements View.OnClickListener {
	final ChatUserDetailActivity activity;
	
	UserDetailClickListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.loadUserDetail();
	}
}
