/*
 * Handles a view click by dismissing the controller's waiting dialog, when present, and then
 * dispatching state 10200. It leaves the pay settings and the host activity untouched.
 */
package com.pelnevex.book.payment;

import android.view.View;

import com.pelnevex.book.zone.catalog.ViewCallback;

final class CancelOrderClick implements ViewCallback {
    final PaymentFlowHandler controller;

    CancelOrderClick(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onViewClick(View view) {
        if (controller.waitingDialog != null)
            controller.waitingDialog.dismiss();
        controller.dispatchState(10200);
    }
}
