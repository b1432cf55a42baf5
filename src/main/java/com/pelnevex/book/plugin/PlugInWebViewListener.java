/*
 * On every intercept, calls onConfirm on its NetErrorPage owner's callback and returns false.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.common.view.WebGroup.InnerWebView;
import com.pelnevex.book.common.view.WebViewInterceptor;

/**
 * 基本插件行为
 */
final class PlugInWebViewListener implements WebViewInterceptor {

	final NetErrorPage owner;
	PlugInWebViewListener(NetErrorPage owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean intercept(InnerWebView view) {
		owner.callback.onConfirm();
		return false;
	}
}
