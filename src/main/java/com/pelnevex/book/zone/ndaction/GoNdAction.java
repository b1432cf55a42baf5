/*
 * For "go", loads the entity URL into the given WebView when URLUtil.isNetworkUrl accepts it (http
 * or https). Otherwise it shows an invalid-address toast. Either way it returns 0.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.URLUtil;
import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

public class GoNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "go";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		String url = entity.getUrl();
		if (URLUtil.isNetworkUrl(url)) {
			// panel must be non-null for an accepted URL, because loadUrl is called on it
			// directly.
			panel.loadUrl(url);
		} else {
			ToastUtil.show(R.string.common_notice_invalidaddress);
		}
		return 0;
	}
}
