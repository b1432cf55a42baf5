package com.pelnevex.book.zone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an edit box to at most the given number of characters, cutting what goes
 * past it.
 */
class LimitTextWatcher implements TextWatcher {
	private final EditText edit;
	private final int limit;

	LimitTextWatcher(EditText edit, int limit) {
		this.edit = edit;
		this.limit = limit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null && limit > 0 && s.length() > limit) {
			s.delete(limit, s.length());
			if (edit != null) {
				edit.setSelection(s.length());
			}
		}
	}
}
