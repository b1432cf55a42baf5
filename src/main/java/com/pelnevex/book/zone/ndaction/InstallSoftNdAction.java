/*
 * For "installsoft", both entry points end in handleWebView. That method wraps this action and the
 * entity in an InstallSoftCallback and starts the ndb upgrade check with it.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.bookread.ndb.upgrade.NdbUpgradeHelper;

public class InstallSoftNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "installsoft";
	}

	@Override
	protected final int handle(NdActionUrl entity, ActionMessageHandler handler,boolean createNdl) {
		// handle passes a null WebView and a null handler and drops createNdl, so the base
		// handleWebView step runs with nulls on this path.
		return handleWebView(null, entity, null);
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {
		super.handleWebView(panel, entity, handler);
		InstallSoftCallback callback = new InstallSoftCallback(this, entity);
		NdbUpgradeHelper.checkUpgrade(getActivity(), callback);
		return 0;
	}
}
