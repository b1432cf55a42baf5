/*
 * Single hook deciding whether to intercept for a given WebGroup.InnerWebView.
 */
package com.pelnevex.book.common.view;

public interface WebViewInterceptor {

    public boolean intercept(WebGroup.InnerWebView url);

}
