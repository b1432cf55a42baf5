/*
 * Visit action: BookManager.parseUrlSuffix extracts a suffix from the resolved url. A search url
 * is then built from AppConfig.pandaSearchUrl with that suffix, the device key and the session id.
 * It is loaded in the current WebView when a ShowInfoBrowserActivity hosts the action, and
 * otherwise opened through ViewUtils.openUrl.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;

public class VisitNdAction extends NdAction {
	
	@Override
	protected int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler handler) {
		super.handleWebView(webView, ndUrl, handler);
		String url = ndUrl.getUrl();
		String urlSuffix = com.pelnevex.book.common.BookManager.parseUrlSuffix(url);
		String target = null;
		// With a null or empty suffix, target stays null and no search url is built.
		if (urlSuffix != null && !urlSuffix.equals("")) {
			target = AppConfig.pandaSearchUrl + urlSuffix +
					"&mt=4&mobilekey=" +
					DeviceUtils.getMobileKey(ApplicationInit.appContext) + 
					"&sessionid=" +
					SessionManager.getSessionId();
			
			target = ViewUtils.formatUrl(target);
		}
        // The common parameters from UrlUtil.appendParams are added after the first formatting,
        // and the result is formatted again.
        if (!TextUtils.isEmpty(target)) {
            target = ViewUtils.formatUrl(UrlUtil.appendParams(target));
        }

		if (webView != null
				&& getActivity() instanceof ShowInfoBrowserActivity) {
			webView.loadUrl(target);
		} else {
			ViewUtils.openUrl(getActivity(), target);
		}
		return 0;
	}

	@Override
	public String getActionName() {
		return "visit";
	}
	
}
