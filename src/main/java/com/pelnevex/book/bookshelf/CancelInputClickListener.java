/*
 * Cancel handler for the new-folder name dialog; clicking it only hides the soft keyboard attached
 * to the name field.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.util.ViewUtils;

final class CancelInputClickListener implements DialogInterface.OnClickListener {
	final FileListController owner;
	private final EditText nameInput;

	CancelInputClickListener(FileListController owner, EditText nameInput) {
		this.owner = owner;
		this.nameInput = nameInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The field is held from construction, so the keyboard is hidden for the same EditText the
		// dialog showed.
		ViewUtils.hideInput((View) nameInput);
	}
}
