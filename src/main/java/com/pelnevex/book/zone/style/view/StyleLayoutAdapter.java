/*
 * Routes pagination updates into the layout, saving the page info before the footer is rebuilt
 * from it, and passes loading changes on to setScrollListener.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.zone.style.StylePagination;

final class StyleLayoutAdapter implements StyleLayoutListener {
	StyleLayoutAdapter(StyleLayout styleLayout) {
		this.layout = styleLayout;
	}

	final StyleLayout layout;

	@Override
	public final void onDataUpdated(StylePagination pageInfo) {
		this.layout.pageInfo = pageInfo;
		this.layout.updateFooterView(this.layout.pageInfo);
	}

	@Override
	public final void onLoadingStateChanged(boolean loading) {
		this.layout.setScrollListener(loading);
	}
}
