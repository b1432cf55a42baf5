/*
 * Login callback that opens the chat room list from the activity it was built with once logined()
 * is called.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.chat.ChatRoomListActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class ChatRoomLoginCallback implements LoginCallback {
    final ChatNdAction action;
    private final Activity activity;

    ChatRoomLoginCallback(ChatNdAction action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

	@Override
	public final void logined() {
		// The intent carries no extras.
		Intent intent = new Intent(activity, ChatRoomListActivity.class);
		activity.startActivity(intent);
	}
}
