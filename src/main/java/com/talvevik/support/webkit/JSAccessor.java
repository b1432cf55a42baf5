package com.talvevik.support.webkit;

/**
 * Marks an object whose public methods a web page's JavaScript calls once the object is added to
 * the web view (WebView.addJavascriptInterface).
 */
public interface JSAccessor {
}
