package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Recharges the account's balance through the given pay type.
 */
public class RechargeRequestInfo extends RequestInfo<RechargeRequestInfo.RechargeContent> {

	public RechargeRequestInfo() {
		super(130002, new RechargeContent());
	}

	public static class RechargeContent {
		public int PayType;
		public int PayId;
		public long BankCode;
		public double Amount;
		public String PhoneNumber = "";
		/** The signed-in pay account, which PayRequestManager fills in. */
		public long UserID;
	}
}
