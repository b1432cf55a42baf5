package com.pelnevex.book.share.account;

/**
 * 认证失败的异常
 *
 */
public final class AuthException extends Throwable {

	/**
	 * 错误码
	 */
	private int errorCode;

	/**
	 * 错误详细信息
	 */
	private String errorDetail;

	/**
	 * @param err
	 *            Error message
	 * @param errCode
	 *            Error code.
	 * @param errDetail
	 *            Error detail.
	 */
	public AuthException(String err, int errCode, String errDetail) {
		// Extends Throwable, not Exception. The code and detail are stored but have no getters.
		super(err);
		errorCode = errCode;
		errorDetail = errDetail;
	}

}
