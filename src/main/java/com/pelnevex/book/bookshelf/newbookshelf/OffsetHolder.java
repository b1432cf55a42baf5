/*
 * Holds a top and a bottom offset, both starting at 0, as public mutable fields, plus the adapter
 * passed to its constructor.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

public final class OffsetHolder {

    /**
     * 顶部偏移量
     */
    public int topOffset;

    /**
     * 底部偏移量
     */
    public int bottomOffset;

       final com.pelnevex.book.bookshelf.newbookshelf.BookshelfAdapter owner;

    /**
     * 构造器
     */
    public OffsetHolder( com.pelnevex.book.bookshelf.newbookshelf.BookshelfAdapter adapter ) {
        super();
        this.owner=adapter;
        topOffset = 0;
        bottomOffset = 0;
    }

}
