package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

/** Cancels the shelf's delete dialog; nothing is deleted. */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final BookShelfActivity activity;

	DeleteCancelListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
