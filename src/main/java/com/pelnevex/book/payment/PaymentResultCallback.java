package com.pelnevex.book.payment;

import com.pelnevex.book.common.ResultMessage;

/**
 * Routes the purchase request's result to the state that handles its code.
 */
final class PaymentResultCallback {
	final PaymentFlowHandler handler;

	PaymentResultCallback(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	final void onResult(ResultMessage result) {
		if (handler.activity instanceof com.pelnevex.book.BaseActivity) {
			((com.pelnevex.book.BaseActivity) handler.activity).hideWaiting();
		}
		PaymentFlowHandler.dispatchResult(handler, result != null ? result : new ResultMessage(-90));
	}
}
