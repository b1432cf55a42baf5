/*
 * Owns a single SplitTabBarView and keeps the tab array and the selected TabItem beside it,
 * forwarding tab and visibility changes once a view exists. The view comes from either createView
 * or attachView, and only one of them may run. Taps on the view and clickTab lead to switchTab: a
 * tap goes through the item's release into bind. switchTab updates the view, calls onItemHide on
 * the old tab's listener and onItemShow on the new one's. selectTab changes the state and the view
 * without notifying any listener.
 */
package com.pelnevex.book.view.tabbar;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import com.pelnevex.book.common.item.ItemListener;
import com.pelnevex.book.common.item.ShelfItem;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TabBarProxy implements TabBar<SplitTabBarView> {
	private SplitTabBarView view;
	private TabItem[] tabs;
	private TabItem selectedTab;
	private AtomicBoolean created;

	public TabBarProxy() {
		this.created = new AtomicBoolean(false);
	}

	@Override
	public final View createView(Context context) {
		// compareAndSet lets only the first of createView or attachView proceed; any later call
		// throws.
		if (this.created != null && !this.created.compareAndSet(false, true)) {
			throw new IllegalStateException("TabBarProxy has created!");
		}
		createTabBarView(context, null);
		return this.view;
	}

	public final void attachView(Context context, SplitTabBarView view) {
		if (this.created != null && !this.created.compareAndSet(false, true)) {
			throw new IllegalStateException("TabBarProxy has created!");
		}
		createTabBarView(context, view);
	}

	private void createTabBarView(Context context, SplitTabBarView view) {
		if (view == null) {
			view = new SplitTabBarView(context);
		}
		this.view = view;
	}

	@Override
	public final void setVisibility(int visibility) {
		if (this.view != null) {
			this.view.setVisibility(visibility);
		}
	}

	public final void setTabs(TabItem... tabs) {
		this.tabs = tabs;
		if (this.view != null) {
			this.view.setTabs(tabs);
		}
	}

	public final void selectTab(int idx) {
		TabItem selectedTab = getTabAt(idx);
		this.selectedTab = selectedTab;
		if (this.view != null) {
			this.view.setTabSelected(idx);
		}
	}
	
	public final TabItem getSelectedTab() {
		return this.selectedTab;
	}

	public final void clickTab(int idx) {
		TabItem item = getTabAt(idx);
		switchTab(item);
	}

	@Override
	public final void bind(ShelfItem item) {
		TabItem tabItem = (TabItem) item;
		switchTab(tabItem);
	}

	private void switchTab(TabItem tabItem) {
		// Selecting the current tab again only fires onItemHide on it; when both tabs are null
		// nothing happens.
		if (this.selectedTab == tabItem) {
			if (this.selectedTab != null) {
				ItemListener listener = this.selectedTab.getListener();
				if (listener != null) {
					listener.onItemHide(this.selectedTab);
				}
			}
			return;
		}

		if (this.view != null) {
			// A tab's position must equal its child index in the view; a null tab clears the
			// selection with -1.
			this.view.setTabSelected((tabItem != null) ? tabItem.getPosition() : -1);
		}

		if (this.selectedTab != null) {
			ItemListener listener = this.selectedTab.getListener();
			if (listener != null) {
				listener.onItemHide(this.selectedTab);
			}
		}

		this.selectedTab = tabItem;

		if (this.selectedTab != null) {
			ItemListener listener = this.selectedTab.getListener();
			if (listener != null) {
				listener.onItemShow(this.selectedTab);
			}
		}
	}

	private TabItem getTabAt(int pos) {
		TabItem item = null;
		if (this.tabs != null) {
			int tabCount = this.tabs.length;
			// An out-of-range index or missing array gives null, which switchTab treats as
			// deselecting the current tab.
			if ((pos >= 0) && (pos < tabCount)) {
				item = this.tabs[pos];
			}
		}
		return item;
	}

	public final Parcelable saveState() {
		return (this.view != null) ? this.view.onSaveInstanceState() : null;
	}

	public final void restoreState(Parcelable state) {
		if ((state == null) || (this.view == null))
			return;
		this.view.onRestoreInstanceState(state);
	}
}
