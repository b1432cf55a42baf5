/*
 * Adapts PaymentFlowHandler for a PayPandaCoinNdAction. The base class is built with the activity
 * and initial entity. Only two of the four overrides do any work: the plain result callback is
 * empty, and entity checks always fail.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;

/**
 * Payment handler whose order-ready and final-result callbacks both pass the web view to
 * refreshAfterPayment.
 */
final class PayPandaCoinPaymentCallback extends PaymentFlowHandler {
    final PayPandaCoinNdAction action;
    private final WebView webView;

    PayPandaCoinPaymentCallback(PayPandaCoinNdAction action, Activity activity, PaymentEntity initialEntity,
                                WebView webView)
    {
        super(activity, initialEntity);
        this.action = action;
        this.webView = webView;
    }

    /**
     * The result without an entity is ignored; only the overload that carries the final entity
     * triggers a refresh.
     */
    @Override
    public final void onPaymentResult(ResultMessage result) {
    }

    @Override
    public final boolean checkEntity(PaymentEntity paymentEntity) {
        // Returns false for any entity, whatever it contains.
        return false;
    }

    @Override
    public final void onOrderReady(PaymentEntity order) {
        // Refreshing here and again at the final result means the same web view can be refreshed
        // twice for one payment.
        PayPandaCoinNdAction.refreshAfterPayment(this.action, this.webView);
    }

    @Override
    public final void onPaymentResultWithEntity(ResultMessage result, PaymentEntity finalEntity) {
        PayPandaCoinNdAction.refreshAfterPayment(this.action, this.webView);
    }
}
