package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Keeps the reader open on an unreadable text file.
 */
final class TxtErrorCancelListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;

	TxtErrorCancelListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
