package com.pelnevex.book.payment;

import com.pelnevex.book.zone.account.LoginCallback;

/**
 * Once signed in, the flow goes on to the confirmation (5200).
 */
final class LoginCheckCallback implements LoginCallback {
	final PaymentFlowHandler handler;

	LoginCheckCallback(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void logined() {
		handler.scheduleNext();
	}
}
