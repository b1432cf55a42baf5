package com.pelnevex.book.chat;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;

/**
 * A tap on a card's link in a message opens its address.
 */
final class ChatCloseListener implements View.OnClickListener {
	final ChatRoomActivity activity;

	ChatCloseListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
			ViewUtils.openUrl(activity, (String) tag);
		}
	}
}
