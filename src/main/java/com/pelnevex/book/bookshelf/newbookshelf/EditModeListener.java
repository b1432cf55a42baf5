/*
 * Told by the shelf adapter whenever edit mode turns on or off.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

public interface EditModeListener{
	void onEditModeChanged(boolean edit);
}
