/*
 * Adapts a Callback to a dialog cancel listener: cancelling runs onAction, and a null callback
 * makes cancelling do nothing.
 */
package com.pelnevex.book.zone.catalog;

import android.content.DialogInterface;

final class CancelCallbackListener implements DialogInterface.OnCancelListener {

	private final Callback callback;
	
	CancelCallbackListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(callback != null) {
			callback.onAction();
		}
	}
}
