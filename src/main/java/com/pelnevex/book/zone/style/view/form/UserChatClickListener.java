/*
 * On click, runs a login check for the host activity, but only when ViewUtils.checkClickInterval
 * allows it for this view. The check carries a callback that opens the chat detail for the stored
 * user.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;

final class UserChatClickListener implements android.view.View.OnClickListener {

	final StyleCommentFormView view;

	private final String userName;
	
	private final String userId;
	
	private final String userPic;
	
	UserChatClickListener(
			StyleCommentFormView view,
			String userId, 
			String userName, 
			String userPic) {
		this.view = view;
		this.userId = userId;
		this.userName = userName;
		this.userPic = userPic;
	}
	
	@Override
	public void onClick(View view) {
		// The parameter shadows the field: view.hashCode() is the clicked view, while this.view is
		// the form view.
		if (ViewUtils.checkClickInterval(view.hashCode(), 1000)) {
			LoginChecker.getInstance().checkLogin(
					this.view.getHostActivity(), 
					new UserChatLoginCallback(this, userId, userName, userPic));
		}
	}
}
