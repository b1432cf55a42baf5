/*
 * On every scroll it tells the style loader where the list is, loads the next page when the list's
 * end is visible and records remain, and clears any pressed state on the list's motion view.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;
import android.widget.AbsListView;

import com.pelnevex.book.zone.style.StylePagination;

final class StyleScrollListener implements AbsListView.OnScrollListener {
	StyleScrollListener(StyleLayout styleLayout) {
		this.layout = styleLayout;
	}

	final StyleLayout layout;

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.layout.styleLoader != null)
			this.layout.styleLoader.onListScrolled(firstVisibleItem, view);
		if (totalItemCount > 0 && this.layout.pageInfo != null) {
			StylePagination pageInfo = this.layout.pageInfo;
			// Records remain while pageIndex times pageSize is below recordNum: page 2 of 20 with
			// 45 records gives 40 < 45, so a load starts; page 3 gives 60, so none. pendingReset
			// blocks repeats until a successful load clears it.
			if (pageInfo.pageIndex * pageInfo.pageSize < pageInfo.recordNum &&
					(firstVisibleItem + visibleItemCount >= totalItemCount) && 
					this.layout.styleDataManager != null && 
					!this.layout.pendingReset) {
				// load the next page once the end of the list is reached
				this.layout.pendingReset = true;
				this.layout.styleDataManager.load(this.layout.dataPullover, pageInfo, this.layout.loadListener);
			}
		}
		if (this.layout.listView != null) {
			View sensedView = this.layout.listView.getMotionView();
			if (sensedView != null && sensedView.isPressed())
				sensedView.setPressed(false);
			// Clearing the motion view after unpressing it means a row touched when the scroll
			// began is no longer shown as pressed.
			this.layout.listView.setMotionView(null);
		}
	}
}
