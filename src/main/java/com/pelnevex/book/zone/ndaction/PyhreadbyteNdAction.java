/*
 * For the action named "pyhreadbyte:", with the trailing colon, opens PyhDetailActivity with the
 * entity URL as "code_visit_url". handle skips the base handle step and goes straight to
 * handleWebView with a null WebView.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.zone.PyhDetailActivity;

public class PyhreadbyteNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "pyhreadbyte:";
	}

	@Override
	protected final int handle(NdActionUrl entity, ActionMessageHandler handler,
			boolean createNdl) {
		return handleWebView(null, entity, handler);
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);
		Activity activity = getActivity();
		// A null activity or entity ends quietly with 0 and starts nothing; the base step has
		// already run at this point.
		if (activity == null || entity == null) {
			return 0;
		}
		Intent intent = new Intent(activity, PyhDetailActivity.class);
		intent.putExtra("code_visit_url", entity.getUrl());
		activity.startActivity(intent);
		return 0;
	}

}
