/*
 * Handles the reply to a recharge request sent from i91PayChooseBankCodeActivity, with the same
 * branching as the order listener. A PayEntity whose result is true is handed to gotoPay. A failed
 * PayEntity or any other BaseProtocalData shows its errorMsg as a toast.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.ProtocolData.PayEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnRechargeListener;
import com.elvedor.android.util.ToastHelper;

class BankCodeRechargeListener implements ResponseHandler.OnRechargeListener {
    final i91PayChooseBankCodeActivity activity;

    BankCodeRechargeListener(i91PayChooseBankCodeActivity activity) {
        this.activity = activity;
    }

    public void OnRecharge(Object result) {
        // Called on the class, so the cursor closes before any branch runs.
        i91PayChooseBankCodeActivity.hideWaitCursor();

        if (result instanceof ProtocolData.PayEntity) {
            ProtocolData.PayEntity response = (ProtocolData.PayEntity) result;
            if (response.result) {
                activity.gotoPay(response);
            } else {
                ToastHelper.shortDefaultToast(response.errorMsg);
            }
        } else if (result instanceof ProtocolData.BaseProtocalData) {
            ProtocolData.BaseProtocalData response = (ProtocolData.BaseProtocalData) result;
            ToastHelper.shortDefaultToast(response.errorMsg);
        } else {
            // A result that is neither entity type is cast to Integer and passed on as a response
            // flag.
            int responseFlag = (Integer) result;
            activity.showResponseInfo(responseFlag);
        }
    }
}
