package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Sends the user's feedback.
 */
public class FeedbackRequestInfo extends RequestInfo<FeedbackRequestInfo.FeedbackContent> {

	public FeedbackRequestInfo() {
		super(130007, new FeedbackContent());
	}

	public static class FeedbackContent {
		public long UserID;
		public String Message = "";
	}
}
