/*
 * Login callback that opens a chat user's detail screen, taking the user id from the second
 * element of the params array.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.booklib.log.Logger;

final class ChatUserDetailLoginCallback implements LoginCallback {
    final ChatNdAction action;
    private final Activity activity;
    private final String[] params;

    ChatUserDetailLoginCallback(ChatNdAction action, Activity activity, final String[] params) {
        this.action = action;
        this.activity = activity;
        this.params = params;
    }

	@Override
	public final void logined() {
		try {
			Intent intent = new Intent(activity, ChatUserDetailActivity.class);
			// params[1] must parse as a decimal long, so {"user", "42"} gives user_id 42L. A short
			// array or a non-numeric value throws, the error is logged, and no screen opens.
			intent.putExtra("user_id", Long.parseLong(params[1]));
			activity.startActivity(intent);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
