package com.pelnevex.book.zone.novelzone;

import android.content.DialogInterface;

import com.pelnevex.book.zone.catalog.UserStatus;

/**
 * Leaves the chapter list while a batch download runs: the batch stops.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ROChapterActivity activity;

	ConfirmClickListener(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onUserStatusFinished(false, false);
		activity.markFinishRequested();
		activity.flushPendingRecord();
		activity.finish();
	}
}
