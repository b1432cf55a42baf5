/*
 * Handles a view click by dismissing the waiting dialog if present and dispatching state 10700. It
 * then clears the paying flag on a TextViewerActivity host, without finishing it and without
 * touching the pay settings.
 */
package com.pelnevex.book.payment;

import android.view.View;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.zone.catalog.ViewCallback;

final class ProcessPayClick implements ViewCallback {
    final PaymentFlowHandler controller;

    ProcessPayClick(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onViewClick(View view) {
        if (controller.waitingDialog != null)
            controller.waitingDialog.dismiss();
        controller.dispatchState(10700);
        if (controller.activity != null && (controller.activity instanceof TextViewerActivity))
            ((TextViewerActivity) controller.activity).setPaying(false);
    }
}
