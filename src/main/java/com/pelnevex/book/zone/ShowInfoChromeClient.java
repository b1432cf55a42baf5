/*
 * Shows the browser page's JavaScript alerts as short toasts and confirms them at once, so the
 * script continues.
 */
package com.pelnevex.book.zone;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public final class ShowInfoChromeClient extends WebChromeClient {
    final ShowInfoBrowserActivity activity;

    public ShowInfoChromeClient(ShowInfoBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onReceivedTitle(WebView view, String s) {
		super.onReceivedTitle(view, s);
	}

    @Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult jsresult) {
        // An alert from either comment-posting URL also clears the web view's history, so back no
        // longer steps into pages before it.
        if (url.endsWith("NewResComment.ashx?action=postquestion") || url.endsWith("action=postrewardcomment"))
            activity.mWebView.clearHistory();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT)
				.show();
		jsresult.confirm();
		return true;
	}
}
