/*
 * For "gethistory", opens FavoritesActivity on view 0 and forwards the "history_amount" parameter
 * as the integer extra "favorites_amount".
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.favorite.FavoritesActivity;
import com.pelnevex.book.util.StringUtil;

public class GetHistoryNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "gethistory";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);
		String favoriteCount = entity.getParam("history_amount");
		int amount = 0;
		// A missing or non-numeric parameter leaves amount at 0. For example "12" gives 12 and
		// "abc" gives 0.
		if (StringUtil.isNumber(favoriteCount)) {
			amount = Integer.parseInt(favoriteCount);
		}
		Intent intent = new Intent(getActivity(), FavoritesActivity.class);
		// View index 0 matches the one HistoryNdAction uses; this action differs only by adding
		// the count extra.
		intent.putExtra("show_view", 0);
		intent.putExtra("favorites_amount", amount); // 书签个数
		getActivity().startActivity(intent);
		return 0;
	}
}
