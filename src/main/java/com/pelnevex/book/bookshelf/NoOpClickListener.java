/*
 * Dialog button handler that does nothing; FileListController uses it as Cancel on the delete
 * confirmation.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final FileListController owner;

	NoOpClickListener(FileListController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// No operation.
	}
}
