package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.ProtocolData;

/**
 * The server's verdict: ResultCode 1 is accepted, else ResultMsg says why.
 */
public class CheckMobilePhoneValidResponseInfo extends ProtocolData.BaseProtocalData {
	private static final long serialVersionUID = 1L;
	public int ResultCode;
	public String ResultMsg = "";

	public int getResultCode() {
		return ResultCode;
	}

	public String getResultMsg() {
		return ResultMsg;
	}
}
