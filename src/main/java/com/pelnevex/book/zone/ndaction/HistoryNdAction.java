/*
 * For "history", opens FavoritesActivity with "show_view" 0 and no count extra. The entity is
 * never read, unlike GetHistoryNdAction, which also passes an amount.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.favorite.FavoritesActivity;

public class HistoryNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "history";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		// 访问历史
		Intent intent = new Intent(getActivity(), FavoritesActivity.class);
		intent.putExtra("show_view", 0);
		getActivity().startActivity(intent);
		return 0;
	}
}
