/*
 * Cancel button of the rename dialog. It hides the soft keyboard tied to the name field, then
 * cancels the dialog, which also dismisses it.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.util.ViewUtils;

final class RenameCancelClickListener implements DialogInterface.OnClickListener {
	final FileListController owner;

	private final EditText nameInput;

	RenameCancelClickListener(FileListController owner, EditText nameInput) {
		this.owner = owner;
		this.nameInput = nameInput;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The keyboard is hidden first, while the input view is still attached.
		ViewUtils.hideKeyboard((View) nameInput);
		dialog.cancel();
	}

}
