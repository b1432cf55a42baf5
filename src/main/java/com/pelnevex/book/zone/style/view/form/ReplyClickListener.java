/*
 * On click, opens the form view's operation dialog for this comment, passing its reply link, its
 * link, the user name and the clicked view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity;

final class ReplyClickListener implements android.view.View.OnClickListener {

	final StyleCommentFormView view;

	private final FormEntity.StyleForm9 form;
	
	ReplyClickListener(StyleCommentFormView view, FormEntity.StyleForm9 form9) {
		this.view = view;
		form = form9;
	}
	
	@Override
	public void onClick(View v) {
		view.showOperationDialog(
				form.replyHref, 
				form.href, 
				form.userName,
				v);
	}
}
