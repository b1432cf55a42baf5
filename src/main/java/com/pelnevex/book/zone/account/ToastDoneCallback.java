/*
 * Toast-finish callback used on the long-toast path of NdActionHelper.showMessage: when the toasts
 * end it reports the stored action key and value, but only with a callback set, a non-empty key
 * and a value above zero.
 */
package com.pelnevex.book.zone.account;

import android.text.TextUtils;

import com.pelnevex.book.zone.ndaction.ShowToastFinishCallback;

final class ToastDoneCallback implements ShowToastFinishCallback {
	private final ActionResultCallback callback;
	private final String actionKey;
	private final long actionValue;
	
	public ToastDoneCallback(ActionResultCallback callback,
			String actionKey, long actionValue) {
		super();
		this.callback = callback;
		this.actionKey = actionKey;
		this.actionValue = actionValue;
	}

	/**
	 * 提示显示完后回调结果
	 */
	@Override
	public final void onFinish() {
		if (callback != null && !TextUtils.isEmpty(actionKey) && actionValue > 0) {
			callback.onActionComplete(actionKey, actionValue);
		}
	}

}
