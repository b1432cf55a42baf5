/*
 * Text watcher that re-checks the form on every text change, enabling the activity's submit button
 * when ChangeAccountActivity.isInputComplete returns true and disabling it otherwise; the before
 * and after hooks are empty.
 */
package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

final class ChangeAccountInputWatcher implements TextWatcher {
	ChangeAccountInputWatcher(ChangeAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (ChangeAccountActivity.isInputComplete(activity)) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private final ChangeAccountActivity activity;
}
