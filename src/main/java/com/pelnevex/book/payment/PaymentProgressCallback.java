/*
 * Batch order dialog callback that sets the order dialog's checked flag to the opposite of the
 * value it receives.
 */
package com.pelnevex.book.payment;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ImageResultCallback;

final class PaymentProgressCallback implements ImageResultCallback {
	final PaymentFlowHandler handler;
	PaymentProgressCallback(PaymentFlowHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onResult(boolean value) {
		ViewUtils.setOrderDialogChecked(!value);
	}
}
