/*
 * ResultCallback that refreshes a web view for an action request. It navigates to the request URL
 * when URLUtil sees an http or https URL, and otherwise reloads the current page. The bundle is
 * ignored and the return value is always null.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.pelnevex.book.common.ResultCallback;

final class PaySmsReloadCallback implements ResultCallback {
    final PaySmsSendNdAction action;
    private final NdActionUrl actionRequest;
    private final WebView webView;

    PaySmsReloadCallback(PaySmsSendNdAction action, NdActionUrl actionRequest, WebView webView) {
        this.action = action;
        this.actionRequest = actionRequest;
        this.webView = webView;
    }

    @Override
    public final Object run(Bundle payloadBundle) {
        String requestUrl = this.actionRequest.getUrl();
        // A null web view makes the call a no-op. A null or empty URL is not a network URL, so it
        // leads to reload.
        if (this.webView != null) {
            if (URLUtil.isNetworkUrl(requestUrl)) {
                this.webView.loadUrl(requestUrl);
            } else {
                this.webView.reload();
            }
        }
        return null;
    }
}
