/*
 * Shelf item contract: a position, a factory for the item's view, and release.
 */
package com.pelnevex.book.common.item;

public interface ShelfItem {
	public int getPosition();

	public ItemViewFactory getViewFactory();

	public void release();
}
