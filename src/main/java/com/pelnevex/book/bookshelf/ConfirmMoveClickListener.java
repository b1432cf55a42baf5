/*
 * Dialog button listener that closes the dialog, then asks FileListController to move the source
 * file to the target given at construction.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

import java.io.File;

final class ConfirmMoveClickListener implements DialogInterface.OnClickListener {
	final FileListController owner;

	private final File source;
	private final File target;

	ConfirmMoveClickListener(FileListController owner, File source,
			File target) {
		this.owner = owner;
		this.source = source;
		this.target = target;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The move starts only after the dialog has been dismissed.
		this.owner.moveFile(this.source, this.target);
	}
}
