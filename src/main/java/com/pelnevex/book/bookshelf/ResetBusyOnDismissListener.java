/*
 * Clears FileListController.longPressed on any dismissal of the dialog, so the next item tap is
 * handled rather than swallowed by ItemClickListener.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

final class ResetBusyOnDismissListener implements DialogInterface.OnDismissListener {
	final FileListController owner;

	ResetBusyOnDismissListener(FileListController owner) {
		this.owner = owner;
	}

	public final void onDismiss(DialogInterface dialog) {
		this.owner.longPressed = false;
	}
}
