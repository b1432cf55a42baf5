/*
 * Plain mutable holder that pairs an index with a name.
 */
package com.pelnevex.book.bookshelf;

public final class ShelfItemInfo {
    public int index;
    public String name;
}
