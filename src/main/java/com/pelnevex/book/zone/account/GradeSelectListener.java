/*
 * Choice-dialog listener that treats the clicked item index as the gender: it dismisses the
 * dialog, saves the index through SettingManager, stores it in the activity's pendingGender and
 * starts a UserInfoUploadTask carrying that value.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevex.book.bookshelf.usergrade.UserInfoUploadTask;
import com.pelnevex.book.setting.SettingManager;

final class GradeSelectListener implements DialogInterface.OnClickListener {
	GradeSelectListener(NewUserEditActivity activity) {
		super();
		this.activity = activity;
	}
	private final NewUserEditActivity activity;
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		SettingManager.getInstance().setGender(which);
		activity.pendingGender = which;
		final UserInfoUploadTask task = new UserInfoUploadTask(activity, 
				new Intent(), null, null, activity.pendingGender);
		task.execute();
	}
}
