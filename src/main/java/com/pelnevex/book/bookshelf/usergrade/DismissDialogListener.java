/*
 * Dialog button handler for the grade screen that closes the dialog and takes no other action.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final UserGradeActivity activity;
	
	DismissDialogListener(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
