/*
 * Dialog button listener that closes the dialog when it is non-null and finishes the
 * ShowResultActivity, with no result set and no logout.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

/**
 * 只是单纯的关闭当前Activity
 */
final class ShowResultExitListener implements DialogInterface.OnClickListener {
	ShowResultExitListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}
	  
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.finish();
	}

	private final ShowResultActivity activity;
}
