/*
 * Callback contract told when a shelf item is shown and when it is hidden.
 */
package com.pelnevex.book.common.item;

public interface ItemListener {
	void onItemShow(ShelfItem item);

	void onItemHide(ShelfItem item);
}
