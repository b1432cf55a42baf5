package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

/**
 * Drops the unsent comment and closes the screen.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final CommentActivity activity;

	ExitConfirmListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitHandler.sendEmptyMessageDelayed(2, 200);
	}
}
