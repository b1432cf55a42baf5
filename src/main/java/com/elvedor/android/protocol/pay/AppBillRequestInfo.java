package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks for a page of one month's outlay bills in one app.
 */
public class AppBillRequestInfo extends RequestInfo<AppBillRequestInfo.AppBillRequestContent> {

	public AppBillRequestInfo() {
		super(130006, new AppBillRequestContent());
	}

	public static class AppBillRequestContent {
		public long AppID;
		public String Date = "";
		public int PageSize;
		public int PageIndex;
		public long UserID;
	}
}
