/*
 * For "homepage", overrides only the non-WebView handle path: after the base step it asks ShuCheng
 * to hide its menu, then returns 0.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.home.ShuCheng;

public class HomePageNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "homepage";
	}

	@Override
	protected final int handle(NdActionUrl entity, ActionMessageHandler handler,
			boolean createNdl) {
		super.handle(entity, handler, createNdl);
		ShuCheng.requestMenuHide();
		return 0;
	}
}
