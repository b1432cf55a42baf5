/*
 * Dialog button handler that only cancels the dialog it belongs to; the stored form view is not
 * read.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final StyleCommentFormView view;

	CancelDialogListener(StyleCommentFormView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
