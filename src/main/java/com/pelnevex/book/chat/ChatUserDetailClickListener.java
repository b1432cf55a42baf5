/*
 * Click handler that ignores the clicked view and passes the view given at construction to the
 * activity's selectFlowerView.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class ChatUserDetailClickListener implements android.view.View.OnClickListener {

	private final View view;
	final ChatUserDetailActivity activity;
	
	ChatUserDetailClickListener(ChatUserDetailActivity ac, View v) {
		activity = ac;
		view = v;
	}

	@Override
	public final void onClick(View v) {
		activity.selectFlowerView(view);
	}
	
}
