package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

/**
 * Only delegates to the base web-view handling and always reports 0.
 */
public class ReadNdAction extends NdAction {

    @Override
    protected final int handleWebView(WebView webView, NdActionUrl uri, ActionMessageHandler callBack2) {
        super.handleWebView(webView, uri, callBack2);
        return 0;
    }

    @Override
    public final String getActionName() {
        return "read";
    }

}
