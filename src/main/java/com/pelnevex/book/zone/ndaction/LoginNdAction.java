/*
 * For "login", asks LoginChecker to check login on the current activity with a
 * LoginSuccessCallback bound to this action. It returns 0 right away without waiting for the
 * outcome.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.zone.account.LoginChecker;

public class LoginNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "login";
	}

	@Override
	public final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		// 登陆
		LoginChecker.getInstance().checkLogin(getActivity(),
				new LoginSuccessCallback(this));
		return 0;
	}
}
