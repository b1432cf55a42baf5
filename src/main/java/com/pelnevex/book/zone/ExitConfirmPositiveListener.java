package com.pelnevex.book.zone;

import android.content.DialogInterface;

/**
 * Leaves the recommendation screen, dropping what was entered.
 */
final class ExitConfirmPositiveListener implements DialogInterface.OnClickListener {
	final MyRecommendActivity activity;

	ExitConfirmPositiveListener(MyRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
