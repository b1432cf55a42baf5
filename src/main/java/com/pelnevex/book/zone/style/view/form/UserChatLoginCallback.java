/*
 * Once the login check calls logined, opens the chat user detail screen for a user, passing the
 * user id as a long along with the name and picture.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.booklib.log.Logger;

final class UserChatLoginCallback implements LoginCallback {

	private final String userId;
	
	private final String userName;
	
	private final String userPic;
	
	UserChatLoginCallback(
			UserChatClickListener task,
			String userId, 
			String userName, 
			String userPic) {
		this.task = task;
		
		this.userId = userId;
		this.userName = userName;
		this.userPic = userPic;
	}
	
	final UserChatClickListener task;
	
	@Override
	public void logined() {
		// Without a host activity it returns without doing anything.
		Activity activity = task.view.getHostActivity();
		if (activity == null) {
			return;
		}
		
		try {
			Intent it = new Intent(
					activity, 
					ChatUserDetailActivity.class);
			// Long.parseLong throws for a null or non-numeric id. "12345" becomes 12345L, but
			// "abc" fails, and the catch below then logs the error so no screen opens.
			it.putExtra("user_id", Long.parseLong(userId));
			it.putExtra("user_name", userName);
			it.putExtra("user_pic", userPic);
			activity.startActivity(it);
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
