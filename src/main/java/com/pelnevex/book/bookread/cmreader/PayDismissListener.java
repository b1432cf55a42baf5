/*
 * Cancel listener for a dialog that calls the given Callback's onAction on cancel, and skips the
 * call when no callback was supplied.
 */
package com.pelnevex.book.bookread.cmreader;

import android.content.DialogInterface;

import com.pelnevex.book.zone.catalog.Callback;

final class PayDismissListener implements DialogInterface.OnCancelListener {
	private final Callback callback;
	PayDismissListener(Callback callback){
		this.callback = callback;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		if(callback != null){
			callback.onAction();
		}
	}
}
