/*
 * Handles pull-to-refresh by clearing the layout's history state and then calling refreshData with
 * both flags false; scroll state changes are ignored.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.common.view.RefreshListener;

 final class StyleRefreshListener implements RefreshListener {
	StyleRefreshListener(StyleLayout styleLayout) {
		this.layout = styleLayout;
	}

	final StyleLayout layout;

	@Override
	public final void onScrollChanged(int state) {}

	@Override
	public final void onRefresh() {
		this.layout.setmHistoryState(null);
		this.layout.refreshData(false, false);
	}
}
