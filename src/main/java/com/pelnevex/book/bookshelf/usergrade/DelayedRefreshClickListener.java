/*
 * Dialog button handler that closes the dialog, hides the soft keyboard, then posts an empty
 * message 0 to the edit screen's handler 200 ms later.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.DialogInterface;

import com.pelnevex.book.util.ViewUtils;

final class DelayedRefreshClickListener implements DialogInterface.OnClickListener {
	final UserEditActivity activity;
	
	DelayedRefreshClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ViewUtils.hideSoftInput(activity);
		activity.handler.sendEmptyMessageDelayed(0, 200);
	}
}
