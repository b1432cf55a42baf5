/*
 * Handles the browser screen's buttons, and every click first hides the loading view. Retry resets
 * the web view and posts a delayed message. The back buttons step through web history or leave the
 * page. search2 opens BookShopActivity in search mode and closes this screen.
 */
package com.pelnevex.book.zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.R;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.util.ViewUtils;

final class ShowInfoBrowserClickListener implements View.OnClickListener {
    final ShowInfoBrowserActivity activity;

    ShowInfoBrowserClickListener(ShowInfoBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
		activity.hideLoadingView();
		switch (view.getId()) {
		case R.id.retry:
			ViewUtils.resetWebView(activity.mWebView);
			if (activity.handler != null)
				activity.handler.sendEmptyMessageDelayed(0, 200L);
			break;
        case R.id.back:
        case R.id.common_back: // the header's back, and the page's own (set in ShowInfoBrowserActivity)
        case R.id.h5back:
			activity.hideTopSelector();
			String url = activity.mWebView.getUrl();
			boolean isHomeUrl2 = !TextUtils.isEmpty(url)
					&& url.startsWith(com.pelnevex.book.BookUrls.baseUrl);
			if (isHomeUrl2) {
				WebGroup webGroup = (WebGroup) activity
						.findViewById(R.id.web_group);
				webGroup.setRefreshEnable(true);
			}
			boolean isIframeUrl = url != null
					&& url.startsWith("http://d.alipay.com/i/index.htm?from=mobileweb");
			// Web history is used only when all of these hold: the shown URL differs from
			// currentUrl, it is not marked to skip, it is not the fixed iframe URL tested above,
			// and WebView can go back.
			if (activity.currentUrl != null && !activity.currentUrl.equals(url)
					&& !activity.shouldSkipHistoryBack(url)
					&& activity.mWebView.canGoBack() && !isIframeUrl) {
				// A home URL steps back two entries. Otherwise parseBackStep gives the step, and a
				// -1 result means a single goBack.
				if (ShowInfoBrowserActivity.isHomeUrl(url))
					activity.mWebView.goBackOrForward(-2);
				else {
					int i = ShowInfoBrowserActivity.parseBackStep(url);
					if (i != -1)
						activity.mWebView.goBackOrForward(i);
					else
						activity.mWebView.goBack();
				}
			} else {
				ViewUtils.resetWebView(activity.mWebView);
				// With no usable history, a page under baseUrl leaves through the 200 ms delayed
				// message; any other page calls backToPrevious at once.
				boolean isExternalHome = url != null
						&& url.startsWith(com.pelnevex.book.BookUrls.baseUrl);
				if (isExternalHome) {
					if (activity.handler != null)
						activity.handler.sendEmptyMessageDelayed(0, 200L);
				} else
					activity.backToPrevious();
			}
            break;
        case R.id.search2:
			Bundle bundle = new Bundle();
			bundle.putBoolean("search_book", true);
			ActivityNavigator.open(activity, BookShopActivity.class,
					bundle);
			ActivityNavigator.close(activity);
			break;
        }
	}

}
