/*
 * Opens the blacklist dialog with the blocked flag captured at construction, so the dialog gets
 * the state from when the listener was created.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class UserDetailToggleClickListener implements View.OnClickListener {
	final ChatUserDetailActivity activity;
	
	private final boolean blocked;
	
	UserDetailToggleClickListener(ChatUserDetailActivity activity, boolean state) {
		this.activity = activity;
		blocked = state;
	}
	
	@Override
	public final void onClick(View view) {
		activity.showBlackListDialog(blocked);
	}
}
