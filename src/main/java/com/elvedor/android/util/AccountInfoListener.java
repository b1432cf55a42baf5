/*
 * Passes account-info responses to the service, dropping any result that is not a
 * UserAccountEntity or whose result flag is false.
 */
package com.elvedor.android.util;

import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.ResponseHandler;

class AccountInfoListener implements ResponseHandler.OnGetAccountInfoListener {
	final GetAccountInfoService service;
	AccountInfoListener(GetAccountInfoService thiz){

		service = thiz;
	}

	@Override
	public void OnGetAccountInfo(Object result) {

		if (result instanceof ProtocolData.UserAccountEntity)
		{
			ProtocolData.UserAccountEntity accountEntity = (ProtocolData.UserAccountEntity)result;
			if(accountEntity.result)
			{
				service.prcoessResponseData(accountEntity);
				
			}
		}
	}



}
