package com.elvedor.android.protocol.pay;

/**
 * Asks for a page of one month's income bills; same content as the outlay bills.
 */
public class IncomeRequestInfo extends BillRequestInfo {

	public IncomeRequestInfo() {
		RequestHeader.mActionID = 130005;
	}
}
