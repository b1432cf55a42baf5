/*
 * Adapts the payment flow for TextViewerActivity. When an order is ready it starts the activity's
 * background load. When a result arrives while paymentPending is set, it clears the flag and sends
 * message 1 to the activity's flowHandler.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.os.Looper;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;

/**
 * 购买流程处理器
 *
 */
final class PaymentListener extends PaymentFlowHandler {
	final TextViewerActivity activity2;

	PaymentListener(TextViewerActivity act, Activity parent, 
			PaymentEntity entity, Looper looper) {
		super(parent, entity, looper);
		activity2 = act;
	}

	@Override
	public final boolean checkEntity(PaymentEntity pe) {
		return false;
	}

	@Override
	public final void onOrderReady(PaymentEntity pe) {
		activity2.startBackgroundLoad();
	}

	@Override
	public final void onPaymentResult(ResultMessage result) {
		// The flag is cleared before sending, so only the first result after a pending payment
		// reaches flowHandler, and later ones are ignored.
		if (activity2.paymentPending) {
			activity2.paymentPending = false;
			if (activity2.flowHandler != null) {
				activity2.flowHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public final void onPaymentResultWithEntity(
			ResultMessage result, PaymentEntity entity) {
		// do nothing
	}
}
