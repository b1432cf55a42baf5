/*
 * Cancel listener that dismisses the dialog if there is one, finishes the ShowResultActivity and
 * then calls ShuCheng.logoutAndExit, so cancelling this dialog does more than the back-cancel
 * variant.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

import com.pelnevex.book.home.ShuCheng;

/**
 * 对话框被取消时的监听器
 */
final class ShowResultCancelListener implements DialogInterface.OnCancelListener {
	ShowResultCancelListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}
	  
	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.finish();
		ShuCheng.logoutAndExit();
	}

	private final ShowResultActivity activity;
}
