package com.pelnevex.book.payment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the purchase hint closes it and ends the flow through 4900, as cancel does.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	final PaymentFlowHandler handler;

	BackKeyListener(PaymentFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			handler.dispatchState(4900);
			return true;
		}
		return false;
	}
}
