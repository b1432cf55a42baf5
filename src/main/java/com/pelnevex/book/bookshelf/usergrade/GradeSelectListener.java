/*
 * Handles a pick in the gender list dialog: it saves the chosen index in settings, shows the
 * matching label and enables the save button only when isChanged reports the current nickname and
 * gender as a change.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;

final class GradeSelectListener implements DialogInterface.OnClickListener {
	final UserEditActivity activity;
	
	GradeSelectListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		SettingManager.getInstance().setGender(which);
		if (activity.genderText != null) {
			// The index indexes R.array.gender directly, so the dialog items must be listed in
			// that array's order.
			activity.genderText.setText(activity.getResources().getStringArray(R.array.gender)[which]);
			activity.originalGender = which;
			if(activity.isChanged(activity.getInputNickname(), activity.originalGender)) {
				activity.saveButton.setEnabled(true);
			} else {
				activity.saveButton.setEnabled(false);
			}
		}
	}
	
}
