package com.pelnevex.book.zone.novelzone;

import android.content.DialogInterface;

/**
 * Stays on the chapter list; the batch download goes on.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final ROChapterActivity activity;

	CancelClickListener(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
