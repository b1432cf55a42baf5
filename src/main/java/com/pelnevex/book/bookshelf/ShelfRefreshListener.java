package com.pelnevex.book.bookshelf;

/**
 * Implemented by views that can refresh their contents.
 * 
 */
public interface ShelfRefreshListener {
	/**
	 * Refreshes the UI
	 */
	public abstract void refresh();
}
