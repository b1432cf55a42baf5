package com.pelnevex.book.bookread.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import com.pelnevex.book.R;

/**
 * Enables sending only while the comment has text.
 */
final class CommentTextWatcher implements TextWatcher {

	final CommentActivity activity;
	private final EditText editText;

	CommentTextWatcher(CommentActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.findViewById(R.id.title_ok_button).setEnabled(editText.getText().toString().trim().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
