/*
 * Parses a phone-binding response: a passing head check reads the result and a data record of ids,
 * update span, modify state, message, gift-coin amount and gift-coin message; a failing check
 * reads the result and the error text. Form info is read last in both cases.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.FormInfo;
import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * 绑定账号数据类
 * 
 */
public class BindingPhoneNumberData extends SuperByteNdData {
	private static final long serialVersionUID = 1L;

	public boolean modifyState;
	public String message;
	public int gainGiftCoin;
	public String giftCoinMessage;

	public BindingPhoneNumberData(byte[] buf) {
		super(buf);
	}

	@Override
	void parseData(byte[] buf) {
		if (buf == null) {
			return;
		}
		NetReader reader = new NetReader(buf);
		if (reader.headCheck()) {
			resultState = reader.getResult();
			int data_size = reader.readInt();
			if (data_size != 0) {
				reader.recordBegin();// data_object
				actionId = reader.readString();
				applicationId = reader.readString();
				nextUpdateTimeSpan = reader.readInt();
				// The int is converted through parseBoolean, so only 1 gives true.
				modifyState = parseBoolean(reader.readInt() + "");
				message = reader.readString();
				gainGiftCoin = reader.readInt();
				giftCoinMessage = reader.readString();
				reader.recordEnd();// data_object
			}
		} else {
			resultState = reader.getResult();
			errMsg = reader.getErrorMsg();
		}
		FormInfo pool = reader.readFormInfo();
		formInfo = pool;
	}

}
