/*
 * Cancel listener that NdActionHelper.showMessage attaches to its confirm dialog, so that
 * cancelling the dialog still passes the stored action key and value on to an
 * ActionResultCallback.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;
import android.text.TextUtils;

final class DialogCancelListener implements
		DialogInterface.OnCancelListener {
	
	private final ActionResultCallback callback;
	private final String actionKey;
	private final long actionValue;

	DialogCancelListener(ActionResultCallback callback, String actionKey,
			long actionValue) {
		super();
		this.callback = callback;
		this.actionKey = actionKey;
		this.actionValue = actionValue;
	}

	/**
	 * 对话框被取消时回调结果
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Reports only when a callback is set, the key is non-empty and the value is above zero; a
		// value of 0, as in the no-callback showMessage call, reports nothing.
		if (callback != null && !TextUtils.isEmpty(actionKey) && actionValue > 0) {
			callback.onActionComplete(actionKey, actionValue);
		}
	}
}
