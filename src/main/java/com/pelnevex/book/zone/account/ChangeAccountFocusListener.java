/*
 * Focus listener for a ChangeAccountActivity input that does nothing while keyboardShown is set;
 * otherwise it hides the soft keyboard when the view loses focus and the password field lacks it,
 * and in every other case shows it and sets accountFocused to true.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class ChangeAccountFocusListener implements View.OnFocusChangeListener {
	ChangeAccountFocusListener(ChangeAccountActivity activity) {
		super();
		this.activity = activity;
	}

	private final ChangeAccountActivity activity;

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (activity.keyboardShown) {
			return;
		}
		if (!hasFocus && !activity.passwordEdit.hasFocus()) {
			ViewUtils.hideSoftInput(v);
		} else {
			ViewUtils.showSoftInput(v);
			activity.accountFocused = true;
		}
	}
}
