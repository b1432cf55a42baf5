/*
 * Watches the nickname field. It trims the text to 10 characters with a toast when it grows
 * longer, then enables the save button only when isChanged reports the edited nickname and the
 * current gender as a change.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevex.book.common.ToastUtil;

final class NicknameTextWatcher implements TextWatcher {
	final UserEditActivity activity;
	
	NicknameTextWatcher(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		Editable editable = activity.nicknameEdit.getText();
		if (editable.length() > 10) {
			ToastUtil.show(2131362451, 300);
			// setText calls this watcher again, but the trimmed text is 10 long, so that second
			// pass skips trimming; for example, pasting 13 characters keeps the first 10.
			CharSequence cs = editable.subSequence(0, 10);
			activity.nicknameEdit.setText(cs);
			activity.nicknameEdit.setSelection(cs.length());
		}
		if(activity.isChanged(activity.nicknameEdit.getText().toString(), activity.originalGender)) {
			activity.saveButton.setEnabled(true);
		} else {
			activity.saveButton.setEnabled(false);
		}
	}
}
