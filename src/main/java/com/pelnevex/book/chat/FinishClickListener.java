/*
 * Closes the chat room list activity when the attached view is clicked.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ChatRoomListActivity activity;
	
	FinishClickListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
