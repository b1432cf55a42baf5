package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Keeps the old chapter index.
 */
final class DeleteIndexCancelListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;

	DeleteIndexCancelListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
