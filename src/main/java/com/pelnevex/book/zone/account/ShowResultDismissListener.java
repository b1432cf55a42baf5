/*
 * Dialog button listener that, for any button, dismisses the dialog if there is one and then
 * finishes the ShowResultActivity.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

final class ShowResultDismissListener implements DialogInterface.OnClickListener {
	ShowResultDismissListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}
	
	private final ShowResultActivity activity;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.finish();
	}
}
