/*
 * Dismisses the waiting dialog and turns on both the pay-confirm and pay-reminder settings in
 * ViewUtils. It then dispatches state 10800 and finishes a TextViewerActivity host while clearing
 * its paying flag.
 */
package com.pelnevex.book.payment;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.Callback;

final class ChargeConfirmCallback implements Callback {
    final PaymentFlowHandler controller;

    ChargeConfirmCallback(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onAction() {
        if (controller.waitingDialog != null)
            controller.waitingDialog.dismiss();
        ViewUtils.setPayConfirm(true);
        ViewUtils.setPayReminder(true);
        controller.dispatchState(10800);
        // instanceof is false for null, so a missing activity or a host that is not a reader skips
        // both the finish and the flag reset.
        if (controller.activity != null && (controller.activity instanceof TextViewerActivity)) {
            ((TextViewerActivity) controller.activity).finishIfNotFinished();
            ((TextViewerActivity) controller.activity).setPaying(false);
        }
    }
}
