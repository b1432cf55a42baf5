/*
 * Confirms a blacklist change chosen in a dialog. It asks the user detail activity to send the
 * request with the flag captured at construction. When that call reports success, it shows a toast
 * and updates the loaded detail.
 */
package com.pelnevex.book.chat;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

final class BlackUserConfirmListener implements DialogInterface.OnClickListener {
	final ChatUserDetailActivity activity;
	
	private final boolean blocked;
	
	BlackUserConfirmListener(ChatUserDetailActivity activity, boolean state) {
		this.activity = activity;
		blocked = state;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.requestBlackList(blocked)) {
			ToastUtil.show(blocked ? R.string.chat_black_user_off : R.string.chat_black_user_on);
			if (activity.userDetail != null) {
				// Stores the inverse of the captured flag, so a listener built with true leaves
				// isBlackUser false.
				activity.userDetail.isBlackUser = !blocked;
			}
		}
	}
}
