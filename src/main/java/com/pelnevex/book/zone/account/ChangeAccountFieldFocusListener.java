/*
 * Focus listener for a ChangeAccountActivity input that does nothing while keyboardShown is set;
 * otherwise it hides the soft keyboard when the view loses focus and the account field lacks it,
 * and in every other case shows it and sets accountFocused to false.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class ChangeAccountFieldFocusListener implements View.OnFocusChangeListener {
	ChangeAccountFieldFocusListener(ChangeAccountActivity activity) {
		super();
		this.activity = activity;
	}

	private final ChangeAccountActivity activity;

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (activity.keyboardShown) {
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
