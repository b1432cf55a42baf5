package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Short entry point for callers outside the store that only want an ndaction URL run. Everything
 * is passed on to {@link NdActionDispatcher}.
 */
public final class NdActionHandler {

	private final NdActionDispatcher dispatcher;

	private NdActionHandler(Activity activity) {
		this.dispatcher = NdActionDispatcher.create(activity);
	}

	public static NdActionHandler create(Activity activity) {
		return new NdActionHandler(activity);
	}

	/** Same as {@link #create(Activity)}: a dispatcher is cheap and bound to one activity. */
	public static NdActionHandler getInstance(Activity activity) {
		return new NdActionHandler(activity);
	}

	public boolean handleUrl(WebView webView, String url, UrlMatcher urlMatcher,
			ActionMessageHandler handler, boolean requireLogin) {
		return dispatcher.handleUrl(webView, url, urlMatcher, handler, requireLogin);
	}

	public boolean handle(String url, boolean requireLogin) {
		return dispatcher.handleUrl(url, requireLogin);
	}
}
