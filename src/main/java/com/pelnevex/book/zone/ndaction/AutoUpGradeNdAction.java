package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.bookread.ndb.upgrade.NdbUpgradeHelper;

public class AutoUpGradeNdAction extends NdAction {

	@Override
	protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
		super.handleWebView(webView, ndUrl, messageHandler);
		NdbUpgradeHelper.checkUpgrade(getActivity(), new AutoUpGradeCallback(this));
		return 0;
	}

	@Override
	protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
		return handleWebView(null, ndUrl, null);
	}

	@Override
	public final String getActionName() {
		return "autoupgrade";
	}


}
