/*
 * Button handler that cancels its dialog rather than dismissing it, so the dialog's cancel
 * listener, if set, also fires.
 */
package com.pelnevex.book.chat;

import android.content.DialogInterface;

final class UserDetailCancelListener implements DialogInterface.OnClickListener {
	final ChatUserDetailActivity activity;
	
	UserDetailCancelListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
