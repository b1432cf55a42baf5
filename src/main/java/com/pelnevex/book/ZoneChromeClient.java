package com.pelnevex.book;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** While a zone page loads the loading layer shows; it goes when the page is complete. */
final class ZoneChromeClient extends WebChromeClient {
    final BaseBrowserActivity activity;

    ZoneChromeClient(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            activity.hideLoadingView();
        } else if (!activity.isLoadingBlocked()) {
            activity.showLoadingView();
        }
    }
}
