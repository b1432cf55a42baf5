package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

public class CollectionNdAction extends NdAction {

	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#handleWebView(android.webkit.WebView, com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler)
	 */
	@Override
	protected final int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
		super.handleWebView(webView, ndUrl, messageHandler);
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#getActionName()
	 */
	@Override
	public final String getActionName() {
		return "collection";
	}

}
