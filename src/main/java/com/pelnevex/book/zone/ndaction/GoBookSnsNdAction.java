/*
 * For "gobooksns", runs the ndb upgrade check with a GoBookSnsCallback that carries the entity URL
 * as "code_visit_url". What happens after the check is up to that callback.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.bookread.ndb.upgrade.NdbUpgradeHelper;

public class GoBookSnsNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "gobooksns";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {
		super.handleWebView(panel, entity, handler);

		NdbUpgradeHelper.checkUpgrade(getActivity(), new GoBookSnsCallback(this)
				.putExtra("code_visit_url", entity.getUrl()));
		return 0;
	}
}
