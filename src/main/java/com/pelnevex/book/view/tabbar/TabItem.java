/*
 * A tab model that carries an id used as its position, a view factory, a show/hide listener and a
 * binder callback. release passes the tab to the callback's bind; when TabBarProxy is the binder,
 * this switches the selected tab.
 */
package com.pelnevex.book.view.tabbar;

import com.pelnevex.book.common.item.ItemBinder;
import com.pelnevex.book.common.item.ItemListener;
import com.pelnevex.book.common.item.ItemViewFactory;
import com.pelnevex.book.common.item.ShelfItem;

public final class TabItem implements ShelfItem {
	private int id;
	private ItemViewFactory viewProvider;
	private ItemListener listener;
	private ItemBinder<TabItem> callback;

	public TabItem(ItemBinder<TabItem> callback) {
		this.callback = callback;
	}

	/**
	 * The id must match the tab's index in the bar, because TabBarProxy uses getPosition as a
	 * child index.
	 */
	public final void setId(int id) {
		this.id = id;
	}

	@Override
	public final int getPosition() {
		return id;
	}

	public final void setViewProvider(ItemViewFactory viewProvider) {
		this.viewProvider = viewProvider;
	}

	@Override
	public final ItemViewFactory getViewFactory() {
		return this.viewProvider;
	}

	public final void setListener(ItemListener listener) {
		this.listener = listener;
	}

	public final ItemListener getListener() {
		return listener;
	}

	@Override
	public final void release() {
		if (callback != null) {
			callback.bind(this);
		}
	}
}
