package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Jumps to the search hit the jump dialog offered.
 */
final class JumpConfirmListener implements DialogInterface.OnClickListener {

	final TextViewerActivity activity;
	private final int id;

	JumpConfirmListener(TextViewerActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(id);
		if (activity.textDraw != null && activity.bookKey != null)
			activity.textDraw.setKeywords(activity.bookKey);
	}
}
