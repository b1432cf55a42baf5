/*
 * Handles the setting action by opening the SettingEx screen from the bound activity; it reacts
 * only when called with a WebView, and then returns 0.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.setting.SettingEx;

public class SettingNdAction extends NdAction {

	@Override
	protected int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler handler) {
		super.handleWebView(webView, ndUrl, handler);
		Intent intent = new Intent(getActivity(), SettingEx.class);
		getActivity().startActivity(intent);
		return 0;
	}

	@Override
	public String getActionName() {
		return "setting";
	}
	
}
