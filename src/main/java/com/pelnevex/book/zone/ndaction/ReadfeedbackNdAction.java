/*
 * For a web-view request, opens ReadFeedbackActivity from the current activity, passing the
 * action's URL under code_visit_url.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.bookread.feedback.ReadFeedbackActivity;

public class ReadfeedbackNdAction extends NdAction {
	@Override
	protected final int handleWebView(WebView webView, NdActionUrl uri, ActionMessageHandler messageHandler) {
		super.handleWebView(webView, uri, messageHandler);

		// This intent is started without FLAG_ACTIVITY_NEW_TASK, unlike the byte and online
		// actions.
		Intent intent = new Intent(getActivity(), ReadFeedbackActivity.class);
		intent.putExtra("code_visit_url", uri.getUrl());
		getActivity().startActivity(intent);

		return 0;
	}
	
	@Override
    public final String getActionName() {
        return "readfeedback";
    }
}
