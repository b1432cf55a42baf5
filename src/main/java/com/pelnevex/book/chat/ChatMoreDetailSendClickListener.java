/*
 * On click, posts an empty message with code 0 to the activity's handler. While that handler is
 * null, clicks do nothing.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class ChatMoreDetailSendClickListener implements android.view.View.OnClickListener {

	final ChatMoreDetailActivity activity;
	
	ChatMoreDetailSendClickListener(ChatMoreDetailActivity ac) {
		activity = ac;
	}

	@Override
	public final void onClick(View view) {
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(0);
		}
	}
	
}
