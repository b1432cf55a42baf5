/*
 * Callback contract that receives one ShelfItem of type T through bind.
 */
package com.pelnevex.book.common.item;

public interface ItemBinder<T extends ShelfItem> {
	void bind(T item);
}
