/*
 * Handles the "requestsmscode" action by storing the URL and reading its rechargepandacoin_pid
 * parameter. The "2" branch is empty, so every call returns 0 with no further effect. The WebView
 * path delegates to handle and passes along the same message handler.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

/**
 * The Class RequestSMSCodeNdAction.
 */
public class RequestSMSCodeNdAction extends NdAction {

	/** The action url. */
	private NdActionUrl actionUrl;

	@Override
	public final String getActionName() {
		return "requestsmscode";
	}

	@Override
	protected final int handle(NdActionUrl actionUrl, ActionMessageHandler actionMessageHandler, boolean paramBoolean) {
		super.handle(actionUrl, actionMessageHandler, paramBoolean);
		this.actionUrl = actionUrl;
		// The URL is stored before this check, so a null URL is still recorded.
		if (this.actionUrl != null) {
			String rechagePandaCoind = this.actionUrl.getParam("rechargepandacoin_pid");
			if ("2".equals(rechagePandaCoind)) {
			}
		}
		return 0;
	}

	@Override
	protected final int handleWebView(WebView webView, NdActionUrl actionUrl, ActionMessageHandler actionMessageHandler) {
		super.handleWebView(webView, actionUrl, actionMessageHandler);
		return handle(actionUrl, actionMessageHandler, false);
	}
}
