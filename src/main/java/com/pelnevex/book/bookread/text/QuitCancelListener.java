package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Keeps writing the reply.
 */
final class QuitCancelListener implements DialogInterface.OnClickListener {

	final ReplyCommentActivity activity;

	QuitCancelListener(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
