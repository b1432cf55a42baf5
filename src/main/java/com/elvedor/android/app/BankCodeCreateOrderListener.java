/*
 * Handles the reply to an order-creation request sent from i91PayChooseBankCodeActivity. A
 * PayEntity with result true goes to the activity's gotoPay. A failed PayEntity or any other
 * BaseProtocalData shows its errorMsg as a toast. Anything else is taken as an integer flag for
 * showResponseInfo.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.ProtocolData.PayEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnCreateOrderListener;
import com.elvedor.android.util.ToastHelper;

class BankCodeCreateOrderListener implements
		ResponseHandler.OnCreateOrderListener {

	final i91PayChooseBankCodeActivity activity;

	BankCodeCreateOrderListener(
			i91PayChooseBankCodeActivity owner) {
		activity = owner;
	}

	@Override
	public void OnCreateOrder(Object result) {
		// The wait cursor is hidden before branching, so it closes on every outcome, the integer
		// flag included.
		i91PayChooseBankCodeActivity.hideWaitCursor();

		// PayEntity is tested first, so it takes this branch even if it is also a
		// BaseProtocalData.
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
			int responseFlag = (Integer) result;
			activity.showResponseInfo(responseFlag);
		}
	}
}
