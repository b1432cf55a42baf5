/*
 * Dialog button listener that cancels the dialog and, when its context is an OpenFileActivity,
 * also finishes that activity; for any other context, or null, only the cancel happens.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.content.DialogInterface;

import com.pelnevex.book.OpenFileActivity;

final class CancelFinishListener implements DialogInterface.OnClickListener {
	private final Context context;

	CancelFinishListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (context != null && context instanceof OpenFileActivity) {
			((OpenFileActivity) context).finish();
		}
	}
}
