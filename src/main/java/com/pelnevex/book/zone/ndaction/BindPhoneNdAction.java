package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.pelnevex.book.zone.account.LoginChecker;

public class BindPhoneNdAction extends NdAction {

    @Override
    protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
        super.handleWebView(webView, ndUrl, messageHandler);
        bindPhone();
        return 0;
    }

	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#handle(com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler, boolean)
	 */
	@Override
	protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
		super.handle(ndUrl, messageHandler, globalMode);
        bindPhone();
		return 0;
	}

	private void bindPhone() {
		Activity act = getActivity();
		if (act != null) {
			LoginChecker.getInstance().checkLogin(act, new BindPhoneLoginListener(this, act));
		}
	}

    @Override
    public final String getActionName() {
        return "bindphone";
    }
}
