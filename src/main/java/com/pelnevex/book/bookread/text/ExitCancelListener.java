package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Keeps writing the comment.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {

	final CommentActivity activity;

	ExitCancelListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
