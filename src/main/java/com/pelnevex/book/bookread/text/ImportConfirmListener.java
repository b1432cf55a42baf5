package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Confirms leaving the book while it is still being imported.
 */
final class ImportConfirmListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;

	ImportConfirmListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.exitReading();
	}
}
