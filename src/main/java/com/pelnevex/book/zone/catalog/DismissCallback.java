package com.pelnevex.book.zone.catalog;

/**
 * 对话框消失时的回调。
 */
public interface DismissCallback {
	
	/**
	 * 发生确定操作后的收尾工作。
	 */
	void onComplete();
}
