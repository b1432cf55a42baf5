package com.pelnevex.book.chat;

import android.content.DialogInterface;

import com.pelnevex.book.R;

final class UserDetailChoiceListener implements DialogInterface.OnClickListener {
	final ChatUserDetailActivity activity;
	
	UserDetailChoiceListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int position) {
		// position indexes the chat_send_open_access_choices array, so the dialog items must
		// follow that array's order.
		activity.selectedChoice = activity.getResources().getStringArray(R.array.chat_send_open_access_choices)[position];
	}
}
