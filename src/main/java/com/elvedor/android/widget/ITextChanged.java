package com.elvedor.android.widget;

import android.widget.EditText;

/**
 * Told of each change of an input that an EditTextInputWraper watches.
 */
public interface ITextChanged {
	void textChanged(EditText editView, String value, int maxLength);

	EditText getEditView();
}
