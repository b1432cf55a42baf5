/*
 * Both entry points run their base handling and then ask LoginChecker to check the login on the
 * current activity. A ReadTaskLoginCallback holding this action receives the result, and both
 * paths return 0.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.zone.account.LoginChecker;

public class ReadTaskNdAction extends NdAction {

	@Override
	protected final int handle(NdActionUrl uri, ActionMessageHandler messageHandler, boolean isWebViewUri) {
		super.handle(uri, messageHandler, isWebViewUri);
		loadTasks();
		return 0;
	}

	@Override
	protected final int handleWebView(WebView webView, NdActionUrl uri,
			ActionMessageHandler messageHandler) {
		super.handleWebView(webView, uri, messageHandler);
		loadTasks();
		return 0;
	}
	
	/**
	 * Shared by handle and handleWebView, so either entry point triggers the same login check.
	 */
	private void loadTasks() {
		LoginChecker.getInstance().
		checkLogin(getActivity(), new ReadTaskLoginCallback(this));
	}
	
	@Override
    public final String getActionName() {
        return "readtask";
    }
}
