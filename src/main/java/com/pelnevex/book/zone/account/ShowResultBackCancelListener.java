/*
 * Cancel listener that dismisses the cancelled dialog when there is one and then finishes the
 * ShowResultActivity, without the logoutAndExit call that ShowResultCancelListener adds.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

/**
 * 对话框被取消时的监听器
 */
final class ShowResultBackCancelListener implements DialogInterface.OnCancelListener {
	ShowResultBackCancelListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}
	  
	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.finish();
	}

	private final ShowResultActivity activity;
}
