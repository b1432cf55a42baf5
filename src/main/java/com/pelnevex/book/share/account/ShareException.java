package com.pelnevex.book.share.account;

/**
 * Weibo API 调用异常
 */
public final class ShareException extends Exception {
	/**
	 * Stays -1 unless the (message, errorCode) constructor is used.
	 */
	private int errorCode = -1;

	public ShareException() {
	}

	public ShareException(String message) {
		super(message);
	}

	public ShareException(Exception exception) {
		super(exception);
	}

	/**
	 * 带错误信息
	 * 
	 * @param message
	 *            错误信息
	 * @param errorCode
	 *            错误码
	 */
	public ShareException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

}
