/*
 * For "gosns", resolves the entity URL through BookManager, formats it, and appends device info
 * unless the URL already carries it. It then loads the URL in the current WebView or opens it
 * through ViewUtils.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;

public class GoSnsNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "gosns";
	}

	@Override
	public final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		String url = entity.getUrl();
		url = BookManager.resolveUrl(url);
		if(!TextUtils.isEmpty(url)) {
			getActivity();
			url = UrlUtil.formatUrl(url);

			// This is a plain substring test, so any URL containing "ver" anywhere, such as in
			// "server", also skips appending device info.
			if (url.indexOf("resolution") < 0 && url.indexOf("ver") < 0) {
				url = ViewUtils.appendDeviceInfo(url);
			}
		}

		// The URL is loaded in place only when a panel exists and the activity is a
		// ShowInfoBrowserActivity. A null panel always goes to ViewUtils.openUrl.
		if (panel != null
				&& getActivity() instanceof ShowInfoBrowserActivity) {
			panel.loadUrl(url);
		} else {
			ViewUtils.openUrl(getActivity(), url);
		}
		return 0;
	}
}
