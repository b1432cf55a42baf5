package com.elvedor.android.protocol.base;

/**
 * Header of a pay request: the action that the server is asked to perform.
 */
public class RequestHeader {
	public int mActionID;

	public RequestHeader(int actionID) {
		mActionID = actionID;
	}
}
