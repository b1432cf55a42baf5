/*
 * Sends a flower through the user detail activity using the loaded detail's sendActionHref;
 * nothing happens before the detail has loaded.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class SendActionClickListener implements View.OnClickListener {
	final ChatUserDetailActivity activity;
	
	SendActionClickListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.userDetail != null) {
			activity.sendFlower(activity.userDetail.sendActionHref);
		}
	}
}
