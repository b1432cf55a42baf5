/*
 * Handles the "searchbook" action by passing the URL's keyword parameter to a listener set through
 * setListener. Nothing is sent when the URL is null, the keyword is empty or no listener is set.
 * Calls from a WebView reach handle with fromSelf set to true.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 搜索书籍.
 */
public class SearchBookNdAction extends NdAction {

	private StringResultCallback listener;

	@Override
	public final String getActionName() {
		return "searchbook";
	}

	@Override
	protected final int handle(NdActionUrl url, ActionMessageHandler handler, boolean fromSelf) {
		super.handle(url, handler, fromSelf);
		if (url != null) {
			String keyword = url.getParam("keyword");
			// An empty or missing keyword is dropped quietly, and handle still returns 0.
			if (!TextUtils.isEmpty(keyword) && this.listener != null) {
				this.listener.onMessage(keyword);
			}
		}
		return 0;
	}

	@Override
	protected final int handleWebView(WebView webView, NdActionUrl actionUrl,
			ActionMessageHandler actionMessageHandler) {
		super.handleWebView(webView, actionUrl, actionMessageHandler);
		return handle(actionUrl, actionMessageHandler, true);
	}

	/**
	 * Sets the listener.
	 * 
	 * @param callback
	 *            the new listener
	 */
	public final void setListener(StringResultCallback callback) {
		this.listener = callback;
	}
}
