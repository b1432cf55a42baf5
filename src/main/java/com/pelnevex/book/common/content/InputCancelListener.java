/*
 * Handles the cancel button of the page input dialog. It hides the keyboard and closes the dialog
 * without reading the typed text.
 */
package com.pelnevex.book.common.content;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnevex.book.util.ViewUtils;

final class InputCancelListener implements
		DialogInterface.OnClickListener {
	final ButtonClickListener parent;
	private final EditText editText;

	InputCancelListener(ButtonClickListener parent,
			EditText editText) {
		this.parent = parent;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Without a field there is no keyboard to hide, but the dialog is still dismissed.
		if (editText != null) {
			ViewUtils.hideSoftInput(editText);
		}
		dialog.dismiss();
	}
}
