package com.pelnevex.book.bookread.text;

import android.view.View;
import com.pelnevex.book.util.ViewUtils;

/**
 * Hides the keyboard when the reply loses focus.
 */
final class ReplyFocusListener implements View.OnFocusChangeListener {

	final ReplyCommentActivity activity;

	ReplyFocusListener(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			ViewUtils.hideKeyboard(v);
	}
}
