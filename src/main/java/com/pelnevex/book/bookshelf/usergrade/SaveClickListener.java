/*
 * Confirms a save on the edit screen. It closes the dialog and the keyboard, refuses an empty
 * nickname with a toast, and otherwise uploads the nickname and chosen gender through
 * UserInfoUploadTask.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.DialogInterface;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class SaveClickListener implements DialogInterface.OnClickListener {
	final UserEditActivity activity;
	
	SaveClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ViewUtils.hideSoftInput(activity);
		if("".equals(activity.getInputNickname())) {
			ToastUtil.show(2131362452, 0);
		} else {
			new UserInfoUploadTask(activity, activity.resultIntent, null, activity.getInputNickname(),
					activity.originalGender).execute();
		}
	}
}
