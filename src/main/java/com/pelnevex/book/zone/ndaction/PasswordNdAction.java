/*
 * For "password", runs only the base handleWebView step and then returns -1.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

public class PasswordNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "password";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);
		return -1;
	}

}
