package com.pelnevex.book.share;

/**
 * 分享类型
 */
public enum ShareType {
	/**
	 * 新浪微博
	 */
	sina, 
	/**
	 * 腾讯微博
	 */
	tencent, 
	/**
	 * 百度
	 */
	baidu
}
