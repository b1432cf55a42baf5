/*
 * Handles a view click by dismissing the waiting dialog, restoring the saved pay-reminder value
 * and dispatching state 10400. It then clears the paying flag on a TextViewerActivity host.
 */
package com.pelnevex.book.payment;

import android.view.View;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ViewCallback;

final class ProductPayClick implements ViewCallback {
    final PaymentFlowHandler controller;

    ProductPayClick(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onViewClick(View view) {
        if (controller.waitingDialog != null)
            controller.waitingDialog.dismiss();
        ViewUtils.setPayReminder(ViewUtils.getSavedPayReminder());
        // Unlike the order-URL click, this dispatches without writing code_cmread_orderUrl into
        // the result bundle.
        controller.dispatchState(10400);
        if (controller.activity != null && (controller.activity instanceof TextViewerActivity))
            ((TextViewerActivity) controller.activity).setPaying(false);
    }
}
