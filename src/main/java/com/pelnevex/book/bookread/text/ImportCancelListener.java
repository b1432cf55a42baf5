package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Keeps reading while the import goes on.
 */
final class ImportCancelListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;

	ImportCancelListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
