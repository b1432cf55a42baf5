/*
 * Cancels the dialog on a button press; cancel, unlike dismiss, also runs any cancel listener the
 * dialog has.
 */
package com.pelnevex.book.chat;

import android.content.DialogInterface;

final class UserDetailCancelClickListener implements DialogInterface.OnClickListener {
	final ChatUserDetailActivity activity;
	
	UserDetailCancelClickListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
