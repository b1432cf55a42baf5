/*
 * Handles the "read" action by running only the base web-view handling, and always returns 0.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

public class ReadNdAction extends NdAction {

    @Override
    protected final int handleWebView(WebView webView, NdActionUrl uri, ActionMessageHandler messageHandler) {
        super.handleWebView(webView, uri, messageHandler);
        return 0;
    }

    @Override
    public final String getActionName() {
        return "read";
    }

}
