/*
 * Receives the outcome of a next-page load, together with the pagination it concerned.
 */
package com.pelnevex.book.zone.style;

/**
 * 加载更多时，获取请求结果的监听器
 */
public interface StyleResultListener {
	
	void onSuccess(StylePagination pagination);
	
	void onFailure(StylePagination pagination);
}
