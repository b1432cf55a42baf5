/*
 * Adapts the generic payment flow to typefaces, with the activity's paymentState linking the
 * steps. checkEntity sets it to 0, 1 or 2 and returns whether the flow may continue, and
 * onOrderReady picks the doPurchase variant from it. Result callbacks hide the waiting indicator,
 * and result code 5 reloads the list through ListLoadCallback.
 */
package com.pelnevex.book.setting.color;

import android.app.Activity;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.booklib.log.Logger;

final class PaymentCallback extends PaymentFlowHandler {

    final TypefaceActivity activity4;

    PaymentCallback(TypefaceActivity activity, Activity activity2, PaymentEntity typeEntity) {
        super(activity2, typeEntity);
        this.activity4 = activity;
    }

    @Override
    public boolean checkEntity(PaymentEntity typeEntity) {
        // Reset on every check so a state from an earlier entity cannot reach onOrderReady.
        activity4.paymentState = 0;
        // Type 0 entries, and those for which TypefaceUtils.isDownloaded is true, need no download
        // and give state 1.
        if (((TypefaceEntity) typeEntity).getType() == 0 || TypefaceUtils.isDownloaded(typeEntity.getName())) {
            activity4.paymentState = 1;
        } else {
            int type = typeEntity.getStatus();
            // Status 1 starts a download through NdActionDispatcher and gives state 2. Any other
            // status shows the waiting indicator and leaves state 0, so the check fails.
            if (type == 1) {
                DownloadData down = new DownloadData();
                down.setTaskId(typeEntity.getId());
                down.setBookName(typeEntity.getName());
                down.setTotalPages(12);
                NdActionDispatcher.download(activity4, down);
                activity4.paymentState = 2;
            } else {
                activity4.showWaiting(0);
            }
        }
        return activity4.paymentState != 0;
    }

    @Override
    public void onOrderReady(PaymentEntity typeEntity) {
        // State 1 purchases with false and state 2 with true. In state 0, only an entity with
        // status 4 purchases (with true); any other status does nothing.
        if (activity4.paymentState == 1) {
            activity4.doPurchase(typeEntity, false);
        } else if (activity4.paymentState == 2) {
            activity4.doPurchase(typeEntity, true);
        } else if (typeEntity.getStatus() == 4) {
            activity4.doPurchase(typeEntity, true);
        }
    }

    @Override
    public void onPaymentResult(ResultMessage resultMessage) {
        activity4.hideWaiting();
    }

    @Override
    public void onPaymentResultWithEntity(ResultMessage resultMessage, PaymentEntity typeEntity) {
        activity4.hideWaiting();
        if (resultMessage != null) {
            int code = resultMessage.getErrorCode();
            switch (code) {
                case 5:
                    // 刷新字体
                    try {
                        // The waiting indicator is shown first; ListLoadCallback later sends 1100,
                        // whose handler hides it again through 1400. A failure while starting the
                        // reload is only logged.
                        activity4.uiHandler.sendEmptyMessage(1300);
                        TypefaceUtils.refreshAfterPayment((TypefaceEntity) typeEntity, activity4.pageSize,
                                new ListLoadCallback(this));
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
