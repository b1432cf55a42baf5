package com.pelnevex.book.zone;

import android.view.View;

/**
 * Saves the channel choices and closes the channel screen.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final PyhChannelActivity activity;

	ConfirmClickListener(PyhChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishAndSave();
	}
}
