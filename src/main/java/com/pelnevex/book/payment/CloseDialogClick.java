package com.pelnevex.book.payment;

import android.content.DialogInterface;

/**
 * Closing the purchased dialog without downloading ends the flow with the stored result.
 */
final class CloseDialogClick implements DialogInterface.OnClickListener {
	final PaymentFlowHandler handler;

	CloseDialogClick(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.dispatchState(4900);
	}
}
