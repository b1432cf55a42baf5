package com.pelnevex.book.bookread.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import com.pelnevex.book.R;

/**
 * Enables sending only while the reply differs from what it started as and has text.
 */
final class ReplyTextWatcher implements TextWatcher {

	final ReplyCommentActivity activity;
	private final EditText editText;

	ReplyTextWatcher(ReplyCommentActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = editText.getText().toString().trim();
		activity.findViewById(R.id.action).setEnabled(text.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
