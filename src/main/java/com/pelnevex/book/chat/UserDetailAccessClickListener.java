/*
 * Opens the user detail activity's more-options dialog when the attached view is clicked.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class UserDetailAccessClickListener implements View.OnClickListener {
	final ChatUserDetailActivity activity;
	
	UserDetailAccessClickListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.showMoreDialog();
	}
}
