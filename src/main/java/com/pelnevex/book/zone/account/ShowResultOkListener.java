/*
 * View click listener that sets RESULT_OK on the ShowResultActivity before dismissing its dialog,
 * when there is one, and finishing it, so the result is in place when the activity closes.
 */
package com.pelnevex.book.zone.account;

import android.app.Activity;
import android.view.View;

/**
 * 点击按钮的监听器
 */
final class ShowResultOkListener implements View.OnClickListener {
	ShowResultOkListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.setResult(Activity.RESULT_OK);
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.finish();
	}

	private final ShowResultActivity activity;
}
