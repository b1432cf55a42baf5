/*
 * Stores the inverse of the reported flag as the pay-confirm setting, so onResult(true) writes
 * false and onResult(false) writes true.
 */
package com.pelnevex.book.payment;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ImageResultCallback;

final class PayToggleCallback implements ImageResultCallback {
    final PaymentFlowHandler controller;

    PayToggleCallback(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onResult(boolean flag) {
        ViewUtils.setPayConfirm(!flag);
    }
}
