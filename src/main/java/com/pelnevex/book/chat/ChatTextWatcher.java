package com.pelnevex.book.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Send is enabled while the input holds text.
 */
final class ChatTextWatcher implements TextWatcher {
	final ChatRoomActivity activity;

	ChatTextWatcher(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.sendButton != null) {
			activity.sendButton.setEnabled(!TextUtils.isEmpty(s));
		}
	}
}
