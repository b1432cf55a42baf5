/*
 * Cancel listener that hands a dialog cancellation to the static ShowResultActivity.cancelRetry
 * for its activity, without dismissing or finishing anything itself.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

final class ShowResultCancelRetryListener implements DialogInterface.OnCancelListener {
	ShowResultCancelRetryListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}
	  
	@Override
	public final void onCancel(final DialogInterface dialog) {
		ShowResultActivity.cancelRetry(activity);
	}

	private final ShowResultActivity activity;
}
