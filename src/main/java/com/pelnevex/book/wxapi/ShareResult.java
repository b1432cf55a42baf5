/*
 * A mutable pair of a status code and a payload, passed from a share task's background step to its
 * main-thread step. The code starts at FAILED_TO_SHARE (-1) until it is set.
 */
package com.pelnevex.book.wxapi;

public final class ShareResult {

	private int errCode = FAILED_TO_SHARE;
	private Object data;
	
	public static final int FAILED_TO_SHARE = -1;
	public static final int SHARE_DONE = 10;
	
	public ShareResult() {
	    super();
	}
	
	public final int getErrCode(){
		return errCode;
	}
	
	public final void setErrCode(int code){
		errCode = code;
	}
	
	public final Object getData(){
		return data;
	}
	
	public final void setData(Object d){
		data = d;
	}
}
