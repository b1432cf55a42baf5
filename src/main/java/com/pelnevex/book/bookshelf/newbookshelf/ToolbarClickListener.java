/*
 * Routes toolbar clicks by view id, sending back to the shelf's onToolbarBack and refresh to its
 * refreshShelf.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;

import com.pelnevex.book.R;

final class ToolbarClickListener implements View.OnClickListener {

     final com.pelnevex.book.bookshelf.newbookshelf.BookshelfAdapter owner;

   ToolbarClickListener( com.pelnevex.book.bookshelf.newbookshelf.BookshelfAdapter adapter )
  {
        super();
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other id fall through and are ignored.
        switch (view.getId()) {
            case R.id.bookshelf_toolbar_back:
               owner. shelf.onToolbarBack();
                break;
            case R.id.bookshelf_toolbar_refresh:
            owner.shelf.refreshShelf();
                break;
        }

    }
}
