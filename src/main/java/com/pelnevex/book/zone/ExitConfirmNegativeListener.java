package com.pelnevex.book.zone;

import android.content.DialogInterface;

/**
 * Stays on the recommendation screen.
 */
final class ExitConfirmNegativeListener implements DialogInterface.OnClickListener {
	final MyRecommendActivity activity;

	ExitConfirmNegativeListener(MyRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
