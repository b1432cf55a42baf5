/*
 * Turns a completed purchase into a DownloadData, posts it to the PaymentFlowHandler as message
 * 6800, and forwards purchase results to onPaymentResult. For an entity of type 4 and subtype 12,
 * the download URL comes from NdDataHelper's purchase data for the entity's purchase id instead of
 * from the callback argument.
 */
package com.pelnevex.book.payment;

import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPurchaseData;

final class PurchaseCallback implements PurchaseListener {
    final PaymentFlowHandler controller;

    PurchaseCallback(PaymentFlowHandler paymentflowhandler) {
        controller = paymentflowhandler;
    }

    @Override
    public final void onPurchase(String s, String s1, int i) {
        DownloadData downloaddata = new DownloadData();
        if (controller.entity.getType() == 4 && controller.entity.getSubType() == 12) {
            NdPurchaseData ndpurchasedata = NdDataHelper.getPurchaseData(controller.entity.getPurchaseId());
            // Missing purchase data or an empty download URL shows a toast and returns, so no
            // message is sent.
            if (ndpurchasedata == null || TextUtils.isEmpty(ndpurchasedata.downloadUrl)) {
                ToastUtil.showToast(0x7f0a0098);
                return;
            } else {
                downloaddata.setDownloadUrl(ndpurchasedata.downloadUrl);
            }
        } else {
            downloaddata.setDownloadUrl(s);
        }
        // Resource id, name and type are filled in the same way for both URL sources before the
        // message is built.
        downloaddata.setResourceId(controller.entity.getResourceId());
        downloaddata.setName(s1);
        downloaddata.setType(i);
        controller.sendMessage(controller.obtainMessage(6800, downloaddata));
    }

    @Override
    public final void onPurchaseResult(ResultMessage resultmessage) {
        controller.onPaymentResult(resultmessage);
    }
}
