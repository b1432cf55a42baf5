/*
 * Handles the confirm button of the page input dialog. It hides the keyboard, closes the dialog,
 * and then passes the raw typed text to the activity's onInputConfirmed.
 */
package com.pelnevex.book.common.content;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnevex.book.util.ViewUtils;

final class InputConfirmListener implements
		DialogInterface.OnClickListener {
	final ButtonClickListener parent;
	private final EditText editText;

	InputConfirmListener(ButtonClickListener parent,
			EditText editText) {
		this.parent = parent;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (editText != null) {
			ViewUtils.hideSoftInput(editText);
		}
		dialog.dismiss();
		// The text is passed as typed, possibly empty, so any parsing or range check belongs in
		// the subclass's onInputConfirmed.
		if (editText != null) {
			parent.activity.onInputConfirmed(editText
					.getText().toString());
		}
	}
}
