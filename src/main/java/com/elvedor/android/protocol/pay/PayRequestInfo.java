package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Pays an order from the account's balance.
 */
public class PayRequestInfo extends RequestInfo<PayRequestInfo.PayContent> {

	public PayRequestInfo() {
		super(130003, new PayContent());
	}

	public static class PayContent {
		public long UserID;
		public String UserName = "";
		public long MerchandiseID;
		public String MerchandiseName = "";
		public String CooperatorOrderSerial = "";
		public String OrderMoney = "";
		public String ReturnUrl = "";
		public String NotifyUrl = "";
		public String ExtInfo = "";
		public long IPAddress;
		public String Remark = "";
	}
}
