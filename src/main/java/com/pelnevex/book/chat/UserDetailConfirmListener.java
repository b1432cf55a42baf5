/*
 * After confirmation, sends the report choice last picked in the choice dialog as a chat message.
 * It shows a sending toast when the activity accepts it.
 */
package com.pelnevex.book.chat;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

final class UserDetailConfirmListener implements DialogInterface.OnClickListener {
	final ChatUserDetailActivity activity;
	
	UserDetailConfirmListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.sendChatMessage(activity.selectedChoice)) {
			ToastUtil.show(R.string.chat_send_progress);
		}
	}
}
