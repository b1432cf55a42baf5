package com.pelnevex.book.payment;

import android.content.DialogInterface;

/**
 * The failed purchase dialog's retry button sends the purchase request again.
 */
final class RetryPaymentClick implements DialogInterface.OnClickListener {
	final PaymentFlowHandler handler;

	RetryPaymentClick(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.dispatchState(5300);
	}
}
