/*
 * Opens the product feedback page in ShowInfoBrowserActivity for the "feedback" action. It passes
 * BookUrls.productFeedbackUrl, expanded by UrlUtil.toFullUrl, as the "code_visit_url" extra.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;

public class FeedBackNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "feedback";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		// 意见反馈
		Intent intent = new Intent(getActivity(), ShowInfoBrowserActivity.class);
		Context appContext = ApplicationInit.appContext;
		String fullUrl = BookUrls.productFeedbackUrl;
		fullUrl = UrlUtil.toFullUrl(fullUrl);
		// The entity sent by the page is never read here, so the destination is always the
		// configured feedback URL whatever the action carried.
		intent.putExtra("code_visit_url", fullUrl);
		getActivity().startActivity(intent);
		return 0;
	}

}
