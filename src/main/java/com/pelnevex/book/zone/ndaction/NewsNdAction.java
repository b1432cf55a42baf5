/*
 * For "news", ignores the incoming entity and runs a new VisitNdAction on the same panel with a
 * fixed visit URL. It logs that URL at error level first.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.booklib.log.Logger;

public class NewsNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "news";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {
		super.handleWebView(panel, entity, handler);
		final String url = "ndaction:visit('http://links.example/LinksForiPhone.aspx?type=news')";
		Logger.e(url);
		VisitNdAction action = new VisitNdAction();
		action.setActivity(getActivity());
		// The nested action runs on this action's activity with no message handler and createNdl
		// false.
		action.execute(panel, NdActionUrl.parse(url), null, false);
		return 0;
	}
}
