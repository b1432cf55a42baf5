package com.pelnevex.book.zone;

import android.text.TextUtils;

import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.common.view.WebViewInterceptor;

/**
 * Intercepts back navigation in the store's main web view. When webView2 has no history left and
 * no search keyword is set, it returns to the page at pageIndex and reports the back as consumed.
 * Otherwise the web view handles the back itself.
 */
final class BookShopBackListener implements WebViewInterceptor {
    final BookShopActivity activity;

    BookShopBackListener(BookShopActivity activity) {
        this.activity = activity;
    }

    @Override
	public final boolean intercept(WebGroup.InnerWebView webView) {
        if (webView == activity.webView2 && !webView.canGoBack() && TextUtils.isEmpty(activity.getKeyword())) {
            BookShopActivity.goBackToPage(activity, activity.pageIndex);
			return true;
        }
        return false;
	}
}
