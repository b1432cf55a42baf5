package com.pelnevex.book.zone.ndaction;

import android.app.Activity;

import com.elvedor.android.protocol.pay.RequestContent;

/**
 * Opens the recharge page for a prepared request, after login.
 */
public final class PayAction {

	private final NdActionDispatcher dispatcher;

	private PayAction(Activity activity) {
		this.dispatcher = NdActionDispatcher.create(activity);
	}

	public static PayAction getInstance(Activity activity) {
		return new PayAction(activity);
	}

	/** A null content makes the dispatcher build a default request. */
	public void startPay(RequestContent content) {
		dispatcher.startPaymentAfterLogin(content);
	}
}
