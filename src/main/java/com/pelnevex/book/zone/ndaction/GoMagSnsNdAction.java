/*
 * For "gomagsns", runs the ndb upgrade check with a GoMagSnsCallback holding the entity URL under
 * "code_visit_url". Any navigation after the check belongs to that callback.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.pelnevex.book.bookread.ndb.upgrade.NdbUpgradeHelper;

public class GoMagSnsNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "gomagsns";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {
		super.handleWebView(panel, entity, handler);
		Activity activity = getActivity();

		NdbUpgradeHelper.checkUpgrade(activity, new GoMagSnsCallback(this)
				.putExtra("code_visit_url", entity.getUrl()));
		return 0;
	}
}
