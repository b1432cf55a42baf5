/*
 * Click listener that queues state 5300 to resend the payment request, then dismisses the dialog;
 * it backs state 6700's retry button.
 */
package com.pelnevex.book.payment;

import android.content.DialogInterface;

final class PaymentHintDialogListener implements DialogInterface.OnClickListener {
	final PaymentFlowHandler handler;
	PaymentHintDialogListener(PaymentFlowHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.dispatchState(5300);
		dialog.dismiss();
	}
}
