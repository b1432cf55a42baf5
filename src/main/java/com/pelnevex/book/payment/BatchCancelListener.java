package com.pelnevex.book.payment;

import com.pelnevex.book.zone.catalog.Callback;

/**
 * Cancelling the batch dialog ends the flow through 4900.
 */
final class BatchCancelListener implements Callback {
	final PaymentFlowHandler handler;

	BatchCancelListener(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAction() {
		if (handler.waitingDialog != null) {
			handler.waitingDialog.dismiss();
		}
		handler.dispatchState(4900);
	}
}
