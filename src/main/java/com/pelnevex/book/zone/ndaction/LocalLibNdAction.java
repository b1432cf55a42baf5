/*
 * For "locallib", logs statistics event 4 and then opens the FileBrowser activity. The entity and
 * handler are not used.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.common.stats.StatisticsLogger;

public class LocalLibNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "locallib";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);
		// The event is logged before startActivity, so it is recorded even if starting the browser
		// fails.
		StatisticsLogger.onEvent(4);
		Intent intent = new Intent(getActivity(), FileBrowser.class);
		getActivity().startActivity(intent);
		return 0;
	}
}
