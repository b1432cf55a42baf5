/*
 * For "lastread", builds a LastReadHelper on the current activity and calls open on it. The entity
 * is not read.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.common.LastReadHelper;

public class LastReadNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "lastread";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		// 最近阅读记录
		LastReadHelper action = new LastReadHelper(getActivity());
		action.open();
		return 0;
	}
}
