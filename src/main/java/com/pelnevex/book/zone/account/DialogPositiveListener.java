/*
 * Confirm-button listener that NdActionHelper.showMessage pairs with DialogCancelListener; it
 * passes the stored action key and value to an ActionResultCallback and then closes the dialog.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;
import android.text.TextUtils;

final class DialogPositiveListener implements
		DialogInterface.OnClickListener {
	
	private final ActionResultCallback callback;
	private final String actionKey;
	private final long actionValue;

	DialogPositiveListener(ActionResultCallback callback, String actionKey,
			long actionValue) {
		super();
		this.callback = callback;
		this.actionKey = actionKey;
		this.actionValue = actionValue;
	}

	/**
	 * 点击按钮后回调结果并关闭对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Uses the same guard as the cancel path: a callback, a non-empty key and a value above
		// zero; the dialog is dismissed whether or not anything is reported.
		if (callback != null && !TextUtils.isEmpty(actionKey) && actionValue > 0) {
			callback.onActionComplete(actionKey, actionValue);
		}
		dialog.dismiss();
	}

}
