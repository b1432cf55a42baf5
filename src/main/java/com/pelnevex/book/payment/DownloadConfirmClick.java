package com.pelnevex.book.payment;

import android.content.DialogInterface;

/**
 * The purchased dialog's download button submits the order, which downloads what was bought.
 */
final class DownloadConfirmClick implements DialogInterface.OnClickListener {
	final PaymentFlowHandler handler;

	DownloadConfirmClick(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PaymentFlowHandler.submitFreeOrder(handler);
	}
}
