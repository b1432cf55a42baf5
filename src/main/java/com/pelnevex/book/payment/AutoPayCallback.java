/*
 * When its action fires, this callback sends state 10800 to the shared PaymentFlowHandler. If the
 * handler's activity is a TextViewerActivity, it then finishes that reader and clears its paying
 * flag.
 */
package com.pelnevex.book.payment;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.zone.catalog.Callback;

final class AutoPayCallback implements Callback {
    final PaymentFlowHandler controller;

    AutoPayCallback(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onAction() {
        controller.dispatchState(10800);
        // instanceof is false for null, so a missing activity or one that is not a reader skips
        // both calls.
        if (controller.activity != null && (controller.activity instanceof TextViewerActivity)) {
            ((TextViewerActivity) controller.activity).finishIfNotFinished();
            ((TextViewerActivity) controller.activity).setPaying(false);
        }
    }
}
