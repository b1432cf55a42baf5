/*
 * Reloads the WebView for the "reload" action. If a message handler is present and the view is
 * tagged with expandTag under tagKey, it sends message 3101 to that handler instead of reloading.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.R;

/**
 * 网页也面重新加载
 */
public class ReloadNdAction extends NdAction {
	/** 露出效果 TAG 标志 */
	public static String expandTag = "reload_expand";

	/** TAG 的 KEY 值 */
	public static int tagKey = R.id.webview_content;

	@Override
	public final int handleWebView(WebView webView, NdActionUrl actionUrl,
			ActionMessageHandler actionMessageHandler) {
		super.handleWebView(webView, actionUrl, actionMessageHandler);
		// Without a handler the page always reloads, whatever the tag holds.
		if (actionMessageHandler != null) {
			Object tag = webView.getTag(tagKey);
			if (tag != null && expandTag.equals(tag)) {
				actionMessageHandler.sendEmptyMessage(3101);
			} else {
				webView.reload();
			}
		} else {
			webView.reload();
		}
		return 0;
	}

	@Override
	public final String getActionName() {
		return "reload";
	}
}
