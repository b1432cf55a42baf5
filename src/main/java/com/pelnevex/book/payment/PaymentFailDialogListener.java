/*
 * Dialog click listener that dismisses the dialog and moves the handler to state 4900, ending the
 * flow with the stored result.
 */
package com.pelnevex.book.payment;

import android.content.DialogInterface;

final class PaymentFailDialogListener implements DialogInterface.OnClickListener {
	final PaymentFlowHandler handler;
	PaymentFailDialogListener(PaymentFlowHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.dispatchState(4900);
	}
}
