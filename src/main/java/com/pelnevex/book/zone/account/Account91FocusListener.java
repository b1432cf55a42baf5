/*
 * Focus listener for an Account91LoginActivity input that does nothing while keyboardVisible is
 * set; otherwise it hides the soft keyboard when the view loses focus and the account field lacks
 * it, and in every other case shows it and clears accountFocused.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class Account91FocusListener implements View.OnFocusChangeListener {
	Account91FocusListener(Account91LoginActivity activity) {
		super();
		this.activity = activity;
	}

	private final Account91LoginActivity activity;

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (activity.keyboardVisible) {
			return;
		}
		if (!hasFocus && !activity.accountEdit.hasFocus()) {
			ViewUtils.hideSoftInput(v);
		} else {
			ViewUtils.showSoftInput(v);
			activity.accountFocused = false;
		}
	}
}
