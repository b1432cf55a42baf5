/*
 * A WebView whose loadUrl, loadData and loadDataWithBaseURL overrides become no-ops once destroy
 * has been called. destroy sets the flag before the platform teardown runs. Because of that order,
 * these loads are blocked whether they are issued during the teardown or after it.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WHAT: 销毁后不再加载内容的WebView
 * 
 * @see WebView
 */
public class SuperWebView extends WebView {
    private boolean destroyed = false;

    public SuperWebView(Context context) {
	super(context);
    }

    public SuperWebView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public SuperWebView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
	if (!destroyed) {
	    super.loadUrl(url);
	}
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
	if (!destroyed) {
	    super.loadData(data, mimeType, encoding);
	}
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
	if (!destroyed) {
	    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
    }

    @Override
    public void destroy() {
	destroyed = true;
	super.destroy();
    }
}
