package com.elvedor.android.protocol.base;

/**
 * A request to the pay server: a header naming the action and the content whose public fields
 * are sent.
 */
public class RequestInfo<C> {
	public RequestHeader RequestHeader;
	public C Content;

	protected RequestInfo(int actionID, C content) {
		RequestHeader = new RequestHeader(actionID);
		Content = content;
	}
}
