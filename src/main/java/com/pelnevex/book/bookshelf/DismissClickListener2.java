package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
	final FileListController owner;

	DismissClickListener2(FileListController owner) {
		this.owner = owner;
	}

	/**
	 * Closes the dialog and does nothing else.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
