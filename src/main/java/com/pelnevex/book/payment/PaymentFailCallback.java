/*
 * On completion, moves the handler to state 4900, which reports the stored result (or a new -90
 * result) through onPaymentResult.
 */
package com.pelnevex.book.payment;

import com.pelnevex.book.zone.catalog.DismissCallback;

final class PaymentFailCallback implements DismissCallback {
	final PaymentFlowHandler handler;
	PaymentFailCallback(PaymentFlowHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onComplete() {
		handler.dispatchState(4900);
	}
}
