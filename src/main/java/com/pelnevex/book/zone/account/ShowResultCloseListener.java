/*
 * Dialog button listener that dismisses the dialog when there is one and finishes the
 * ShowResultActivity, whichever button was pressed.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

/**
 * 只是单纯的关闭当前Activity
 */
final class ShowResultCloseListener implements DialogInterface.OnClickListener {
	ShowResultCloseListener(ShowResultActivity activity) {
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
