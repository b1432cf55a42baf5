package com.pelnevex.book.share.account;

import android.os.Bundle;

import com.pelnevex.book.share.tencent.TencentAuthInfo;

/**
 * Auth callbacks shared by the Sina, Tencent and Baidu flows. Implementations may leave any method
 * empty.
 */
public interface AuthListener {
	/**
	 * 取消认证回调
	 */
	void onCancel();

	/**
	 * 认证完成回调
	 * 
	 * @param values
	 *            返回参数
	 */
	void onComplete(Bundle values);

	/**
	 * 获取微博用户回调
	 * 
	 * @param username
	 *            认证账户
	 * @param authInfo
	 *            认证信息
	 */
	void onUserInfo(String username, TencentAuthInfo authInfo);

	/**
	 * 认证回调（异常）
	 * 
	 * @param exception
	 *            认证过程中抛出的异常
	 */
	void onAuthError(AuthException exception);

	/**
	 * 微博请求回调（异常）
	 * 
	 * @param exception
	 *            请求过程中抛出的异常
	 */
	void onShareError(ShareException exception);

	/**
	 * 认证开始回调
	 */
	void onAuthStart();
}
