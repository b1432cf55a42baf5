/*
 * After login is confirmed through logined, opens the chat user detail screen with only the form's
 * resource id as user_id. ChatLoginCallback, by contrast, also passes the title and image.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;

final class UserChatOpenCallback implements LoginCallback {

	private final FormEntity.StyleForm21 form;
	
	UserChatOpenCallback(
			UserChatLoginClickListener task,
			FormEntity.StyleForm21 form) {
		this.task = task;
		this.form = form;
	}

	final UserChatLoginClickListener task;
	
	@Override
	public void logined() {
		// A null host activity ends the call early.
		Activity activity = task.view.getHostActivity();
		if (activity == null) {
			return;
		}
		
		// Failures to start the screen are logged and not rethrown.
		try {
			Intent it = new Intent(
					activity,
					ChatUserDetailActivity.class);
			it.putExtra("user_id", form.resID);
			activity.startActivity(it);
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
