package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks for a page of one month's outlay bills.
 */
public class BillRequestInfo extends RequestInfo<BillRequestInfo.BillRequestContent> {

	public BillRequestInfo() {
		super(130004, new BillRequestContent());
	}

	public static class BillRequestContent {
		public String Date = "";
		public int PageSize;
		public int PageIndex;
		public long UserID;
	}
}
