package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Asks for a page of the offers pushed to the user.
 */
public class PushServiceRequestInfo extends RequestInfo<PushServiceRequestInfo.PushServiceContent> {

	public PushServiceRequestInfo() {
		super(130008, new PushServiceContent());
	}

	public static class PushServiceContent {
		public long UserID;
		public int PageSize;
		public int PageIndex;
	}
}
