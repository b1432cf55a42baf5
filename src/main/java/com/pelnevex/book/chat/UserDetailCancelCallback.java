/*
 * Closes the user detail screen through its exit method whenever the dialog it is attached to is
 * cancelled.
 */
package com.pelnevex.book.chat;

import android.content.DialogInterface;

final class UserDetailCancelCallback implements DialogInterface.OnCancelListener {
	final ChatUserDetailActivity activity;
	
	UserDetailCancelCallback(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.exit();
	}
}
