/*
 * Dismisses the waiting dialog and restores the saved pay-reminder value. When the clicked view
 * carries a tag, it stores the tag's string form in the handler's resultBundle under
 * code_cmread_orderUrl and dispatches state 10400.
 */
package com.pelnevex.book.payment;

import android.view.View;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ViewCallback;

final class OrderUrlPayClick implements ViewCallback {
    final PaymentFlowHandler controller;

    OrderUrlPayClick(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onViewClick(View view) {
        if (controller.waitingDialog != null)
            controller.waitingDialog.dismiss();
        ViewUtils.setPayReminder(ViewUtils.getSavedPayReminder());
        // A null view or a missing tag skips both the bundle write and the dispatch, but the
        // paying flag is still cleared below.
        if (view != null && view.getTag() != null) {
            controller.resultBundle.putString("code_cmread_orderUrl", view.getTag().toString());
            controller.dispatchState(10400);
        }
        if (controller.activity != null && (controller.activity instanceof TextViewerActivity))
            ((TextViewerActivity) controller.activity).setPaying(false);
    }
}
