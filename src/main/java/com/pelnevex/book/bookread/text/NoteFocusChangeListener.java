package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Hides the keyboard when the note input loses focus.
 */
final class NoteFocusChangeListener implements View.OnFocusChangeListener {

	final TextViewerActivity activity;

	NoteFocusChangeListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			TextViewerActivity.hideKeyboard(activity);
	}
}
