package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.zone.account.LoginChecker;

public class BindMobileNdAction extends NdAction {

	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#handle(com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler, boolean)
	 */
	@Override
	protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
		super.handle(ndUrl, messageHandler, globalMode);
		bindMobile();
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#handleWebView(android.webkit.WebView, com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler)
	 */
	@Override
	protected final int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
		super.handleWebView(webView, ndUrl, messageHandler);
		bindMobile();
		return 0;
	}
	
	private void bindMobile() {
		LoginChecker.getInstance().checkLogin(getActivity(), new BindMobileLoginListener(this));
	}

	@Override
	public final String getActionName() {
		return "bindmobile";
	}

}
