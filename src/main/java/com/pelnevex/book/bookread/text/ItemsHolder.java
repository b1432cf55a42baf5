/*
 * Serializable pair of a recommended-book list and a flag saying whether more items exist. Both
 * are set only in the constructor and are returned as held.
 */
package com.pelnevex.book.bookread.text;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 
 * 推荐书籍ListItem
 * 
 *
 */
final class ItemsHolder implements Serializable {
	private boolean hasMore = false;
	private ArrayList<RecommendData> items = null;

	public ItemsHolder(ArrayList<RecommendData> items,
			boolean hasMore) {
		this.hasMore = hasMore;
		this.items = items;
	}

	public final boolean hasMore() {
		return hasMore;
	}

	public final ArrayList<RecommendData> getItems() {
		return items;
	}
}
