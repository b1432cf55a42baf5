/*
 * Handles a view click by dispatching state 10000 to the PaymentFlowHandler, with no dialog
 * dismissal, setting change or activity change.
 */
package com.pelnevex.book.payment;

import android.view.View;

import com.pelnevex.book.zone.catalog.ViewCallback;

final class ExitPayClick implements ViewCallback {
    final PaymentFlowHandler controller;

    ExitPayClick(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onViewClick(View view) {
        controller.dispatchState(10000);
    }
}
