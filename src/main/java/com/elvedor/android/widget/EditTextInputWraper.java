package com.elvedor.android.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an input and hands its trimmed text and its longest length to the ITextChanged.
 */
public class EditTextInputWraper implements TextWatcher {

	private final ITextChanged mTextChanged;
	private final EditText mEditText;
	private final int mMaxLength;

	public EditTextInputWraper(ITextChanged textChanged, EditText editText, int maxLength) {
		mTextChanged = textChanged;
		mEditText = editText;
		mMaxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mTextChanged.textChanged(mEditText, s.toString().trim(), mMaxLength);
	}
}
