package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;

/**
 * Receives a clicked shelf view; ShelfItemClickListener reads a BookItem from its tag.
 */
public interface ItemClickCallback {

    void onItemClick(View view);
}
