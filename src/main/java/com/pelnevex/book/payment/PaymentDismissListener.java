/*
 * Closes the dialog, copies the order dialog's checked flag into its enabled flag, then moves the
 * handler to state 5300 to request payment.
 */
package com.pelnevex.book.payment;

import android.content.DialogInterface;

import com.pelnevex.book.util.ViewUtils;

final class PaymentDismissListener implements DialogInterface.OnClickListener {
	final PaymentFlowHandler handler;
	PaymentDismissListener(PaymentFlowHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ViewUtils.setOrderDialogEnabled(ViewUtils.isOrderDialogChecked());
		handler.dispatchState(5300);
	}
}
