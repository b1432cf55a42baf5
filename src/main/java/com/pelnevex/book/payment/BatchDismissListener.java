package com.pelnevex.book.payment;

import com.pelnevex.book.zone.catalog.DismissCallback;

/**
 * Once the batch dialog is gone the handler holds it no longer.
 */
final class BatchDismissListener implements DismissCallback {
	final PaymentFlowHandler handler;

	BatchDismissListener(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onComplete() {
		handler.waitingDialog = null;
	}
}
