/*
 * Dismisses the waiting dialog, turns on the pay-confirm and pay-reminder settings and dispatches
 * state 4900. When a loader is set, it passes the clicked view and the handler's novelCallback to
 * orderLoader.startOrder.
 */
package com.pelnevex.book.payment;

import android.view.View;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.util.ViewUtils;

final class PayButtonClick implements android.view.View.OnClickListener {
    final PaymentFlowHandler controller;

    PayButtonClick(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onClick(View view) {
        if (controller.waitingDialog != null)
            controller.waitingDialog.dismiss();
        ViewUtils.setPayConfirm(true);
        ViewUtils.setPayReminder(true);
        controller.dispatchState(4900);
        if (controller.orderLoader != null)
            controller.orderLoader.startOrder(view, controller.novelCallback);
        // The paying flag is cleared on a TextViewerActivity host whether or not an order was
        // started.
        if (controller.activity != null && (controller.activity instanceof TextViewerActivity))
            ((TextViewerActivity) controller.activity).setPaying(false);
    }
}
