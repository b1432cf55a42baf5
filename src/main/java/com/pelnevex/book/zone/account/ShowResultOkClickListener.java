/*
 * Dialog button listener that dismisses a non-null dialog and finishes the ShowResultActivity,
 * whichever button was clicked.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

final class ShowResultOkClickListener implements DialogInterface.OnClickListener {
	ShowResultOkClickListener(ShowResultActivity activity) {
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
