package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * A text file that cannot be read closes the reader.
 */
final class TxtErrorConfirmListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;

	TxtErrorConfirmListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
