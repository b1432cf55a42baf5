/*
 * Click handler for the community form that runs a login check for the host activity with a
 * UserChatOpenCallback. That callback opens the chat detail for the form's resource id.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.netprotocol.FormEntity;

final class UserChatLoginClickListener implements android.view.View.OnClickListener {

	final StyleCommunityFormView view;

	private final FormEntity.StyleForm21 form;
	
	UserChatLoginClickListener(StyleCommunityFormView view, FormEntity.StyleForm21 form21) {
		this.view = view;
		form = form21;
	}
	
	@Override
	public void onClick(View view) {
		LoginChecker.getInstance().checkLogin(
				this.view.getHostActivity(), new UserChatOpenCallback(this, form));
	}
}
