package com.pelnevex.book.payment;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ViewCallback;

/**
 * Buying the chapters chosen in the batch dialog: the "don't ask again" choice is kept and the
 * request is sent.
 */
final class BatchConfirmListener implements ViewCallback {
	final PaymentFlowHandler handler;

	BatchConfirmListener(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onViewClick(View view) {
		if (handler.waitingDialog != null) {
			handler.waitingDialog.dismiss();
		}
		ViewUtils.setOrderDialogEnabled(ViewUtils.isOrderDialogChecked());
		handler.dispatchState(5300);
	}
}
