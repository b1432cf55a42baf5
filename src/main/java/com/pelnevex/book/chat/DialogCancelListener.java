/*
 * Cancels the dialog when its button is pressed; unlike dismiss, cancel also notifies any cancel
 * listener set on the dialog.
 */
package com.pelnevex.book.chat;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final ChatRoomItemLongClickListener holder;
	
	DialogCancelListener(ChatRoomItemLongClickListener holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
