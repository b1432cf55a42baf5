/*
 * Click handler that asks the shared login checker to verify login for the host activity. It hands
 * over a ChatLoginCallback, which opens the chat detail for this form.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.netprotocol.FormEntity;

final class ChatLoginClickListener implements android.view.View.OnClickListener {

	final StyleCommunityFormView view;

	private final FormEntity.StyleForm21 form;
	
	ChatLoginClickListener(StyleCommunityFormView view, FormEntity.StyleForm21 form21) {
		this.view = view;
		form = form21;
	}
	
	@Override
	public void onClick(View view) {
		// this.view is the community form view; the onClick parameter shadows the field name.
		LoginChecker.getInstance().checkLogin(
				this.view.getHostActivity(), new ChatLoginCallback(this, form));
	}
}
