package com.pelnevex.book.chat;

import android.content.DialogInterface;


final class UserDetailChoiceListener implements DialogInterface.OnClickListener {
	final ChatUserDetailActivity activity;
	
	UserDetailChoiceListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int position) {
		// position indexes the activity's report choices, which the dialog lists in order.
		activity.selectedChoice = activity.choices[position];
	}
}
