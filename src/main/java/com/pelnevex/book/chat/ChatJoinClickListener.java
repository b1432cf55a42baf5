package com.pelnevex.book.chat;

import android.app.Activity;
import android.view.View;

/**
 * The join button, in a room or on the room's detail page: asks to join the room.
 */
final class ChatJoinClickListener implements View.OnClickListener {
	final Activity activity;

	ChatJoinClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof ChatRoomActivity) {
			((ChatRoomActivity) activity).requestJoin();
		} else if (activity instanceof ChatMoreDetailActivity && ((ChatMoreDetailActivity) activity).handler != null) {
			((ChatMoreDetailActivity) activity).handler.sendEmptyMessage(0);
		}
	}
}
