package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Drops the old chapter index and splits the book again.
 */
final class DeleteIndexConfirmListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;

	DeleteIndexConfirmListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.rebuildChapterIndex();
	}
}
