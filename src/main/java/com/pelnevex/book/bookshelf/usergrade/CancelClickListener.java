/*
 * Dialog button handler that cancels its dialog, which also fires any cancel listener the dialog
 * has, unlike a plain dismiss.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final UserEditActivity activity;
	
	CancelClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
