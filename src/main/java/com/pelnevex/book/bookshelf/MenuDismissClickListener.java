/*
 * Dialog button listener whose only action is to dismiss the dialog it belongs to.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

final class MenuDismissClickListener implements DialogInterface.OnClickListener {
	final FileListController owner;

	MenuDismissClickListener(FileListController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
