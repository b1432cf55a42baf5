/*
 * Opens the book stored as the clicked view's tag, through the adapter's shelf.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;

import com.pelnevex.book.bookshelf.cover.BookItem;

final class ShelfItemClickListener implements ItemClickCallback {

   final com.pelnevex.book.bookshelf.newbookshelf.BookshelfAdapter owner;

  ShelfItemClickListener( com.pelnevex.book.bookshelf.newbookshelf.BookshelfAdapter adapter )
  {
        super();
        this.owner = adapter;
    }

    @Override
    public void onItemClick(android.view.View view) {
        // The tag must be a BookItem or null; any other type throws ClassCastException.
        BookItem item = (BookItem) view.getTag();
        owner.shelf.openBook(item);
    }

}
