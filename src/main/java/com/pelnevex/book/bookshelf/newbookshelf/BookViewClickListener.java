/*
 * Forwards a click to deleteListener, passing the owning book view rather than the clicked view;
 * nothing happens when no listener is set.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;

final class BookViewClickListener implements View.OnClickListener {

    final NewBookView owner;

    BookViewClickListener( NewBookView bookView )
    {
        super();
        this.owner = bookView;
    }

    @Override
    public void onClick(View v) {
        if (owner.deleteListener != null) {
            owner.deleteListener.onItemClick(owner);
        }
    }
}
