package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Creates an order for the merchandise, paid through the given pay type.
 */
public class OrderCreateRequestInfo extends RequestInfo<OrderCreateRequestInfo.OrderCreateContent> {

	public OrderCreateRequestInfo() {
		super(130001, new OrderCreateContent());
	}

	public static class OrderCreateContent {
		public int PayType;
		public int PayId;
		public long BankCode;
		public long MerchandiseID;
		public String MerchandiseName = "";
		public String CooperatorOrderSerial = "";
		public String OrderMoney = "";
		public String PhoneNumber = "";
		public String PayPassword = "";
		public String UserName = "";
		public long UserID;
	}
}
