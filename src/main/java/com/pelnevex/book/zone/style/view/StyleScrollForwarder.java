/*
 * Passes each scroll's first visible item and list to the layout's styleLoader, if set; scroll
 * state changes are ignored, and unlike StyleScrollListener it never loads more pages.
 */
package com.pelnevex.book.zone.style.view;

import android.widget.AbsListView;

final class StyleScrollForwarder implements AbsListView.OnScrollListener {
	StyleScrollForwarder(StyleLayout styleLayout) {
		this.layout = styleLayout;
	}

	final StyleLayout layout;

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) {
		if (this.layout.styleLoader != null)
			this.layout.styleLoader.onListScrolled(firstVisibleItem, view);
	}
}
