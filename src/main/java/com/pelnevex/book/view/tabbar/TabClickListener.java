/*
 * Click handler that SplitTabBarView attaches to each tab view; a click calls the tab item's
 * release, which hands the item to its binder.
 */
package com.pelnevex.book.view.tabbar;

import android.view.View;

import com.pelnevex.book.common.item.ShelfItem;

final class TabClickListener implements View.OnClickListener {
	final SplitTabBarView tabBar;
	private ShelfItem tabItem;

	public TabClickListener(SplitTabBarView tabBar, ShelfItem tabItem) {
		this.tabBar = tabBar;
		this.tabItem = tabItem;
	}

	@Override
	public final void onClick(View v) {
		if (this.tabItem != null) {
			this.tabItem.release();
		}
	}
}
