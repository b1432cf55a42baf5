/*
 * This dialog button listener cancels the dialog it came from, sets the pay-confirm setting to
 * true and dispatches state 4900 to the PaymentFlowHandler.
 */
package com.pelnevex.book.payment;

import android.content.DialogInterface;

import com.pelnevex.book.util.ViewUtils;

final class DialogCancelClick implements android.content.DialogInterface.OnClickListener {
    final PaymentFlowHandler controller;

    DialogCancelClick(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        ViewUtils.setPayConfirm(true);
        controller.dispatchState(4900);
    }
}
