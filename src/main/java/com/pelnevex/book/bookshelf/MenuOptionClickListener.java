/*
 * Handles a choice in FileListController's context menu. It clears the long-press flag and closes
 * the owner's dialog. It then opens the new-folder dialog when the menu came from
 * fileoperations_2; otherwise it maps the menu array id and tapped index through mapMenuOption and
 * runs the result.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;
import com.pelnevex.book.R;

final class MenuOptionClickListener implements DialogInterface.OnClickListener {
	final FileListController owner;
	
	/**
	 * The array resource id of the menu that was shown, not the tapped index.
	 */
	private final int which;

	MenuOptionClickListener(FileListController owner, int which) {
		this.owner = owner;
		this.which = which;
	}

	public final void onClick(DialogInterface dialog, int item) {
		this.owner.longPressed = false;
		if (this.owner.dialog != null)
			this.owner.dialog.dismiss();
		if (which == R.array.fileoperations_2) {
			this.owner.createNewFolderDialog().show();
		} else {
			this.owner.handleMenuOption(
					FileListController.mapMenuOption(which, item));
		}
	}
}
