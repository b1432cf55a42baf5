package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

public class AddNdAction extends NdAction {

	@Override
	protected final int handleWebView(WebView webView, NdActionUrl url, ActionMessageHandler msgHandler) {
		super.handleWebView(webView, url, msgHandler);
		DynamicNdAction instance = new DynamicNdAction();
		instance.setActivity(getActivity());
		return instance.execute(webView, url, null, false);
	}
	
	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#handle(com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler, boolean)
	 */
	@Override
	protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
		DynamicNdAction instance = new DynamicNdAction();
		instance.setActivity(getActivity());
		return instance.dispatch(ndUrl);
	}
	
	@Override
	public final String getActionName() {
		return "add";
	}
	

}
