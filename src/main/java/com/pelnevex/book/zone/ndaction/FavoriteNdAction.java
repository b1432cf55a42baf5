/*
 * Opens the favorites detail page for the "favorite" action. The WebView entry point simply
 * delegates to handle with createNdl false. handle ignores its entity and handler, looks up the
 * favorite entry from MetaDetail, and opens it through MetaDetailHelper with no extra argument.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.zone.personal.MetaDetail;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.netprotocol.NdPersonalData;

public class FavoriteNdAction extends NdAction {
	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {
		return handle(entity, handler, false);
	}

	@Override
	protected final int handle(NdActionUrl entity, ActionMessageHandler handler,
			boolean createNdl) {
		NdPersonalData.Entry item = MetaDetail
				.getNdPersonalDataEntry(MetaDetail.Meta.favorite);
		MetaDetailHelper.toMetaDeatil(getActivity(), item, null);
		return 0;
	}

	@Override
	public final String getActionName() {
		return "favorite";
	}
}
