package com.pelnevex.book.plugin;

/**
 * 插件确认行为回调
 */
public interface PlugInConfirmCallback {

	/**
	 * 确认，执行并处理请求 
	 */
	void onConfirm();
}
