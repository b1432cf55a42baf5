package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.util.ViewUtils;

public class BackNdAction extends NdAction {
	
	@Override
	public final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
		super.handleWebView(webView, ndUrl, messageHandler);
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (ViewUtils.isActivityValid(getActivity())) {
				getActivity().finish();
			}
		}
		return 0;
	}

	@Override
	public final String getActionName() {
		return "back";
	}

}
