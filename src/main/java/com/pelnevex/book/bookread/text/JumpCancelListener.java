package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Stays on the page and drops the search.
 */
final class JumpCancelListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;

	JumpCancelListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.bookKey = null;
		if (activity.textDraw != null)
			activity.textDraw.clearSearch();
	}
}
