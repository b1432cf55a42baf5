/*
 * Turns home sliding off while the bookshelf is in edit mode and back on when edit mode ends.
 */
package com.pelnevex.book.home;

final class BookshelfModeListener implements com.pelnevex.book.bookshelf.newbookshelf.EditModeListener {
    final ShuCheng home;
    BookshelfModeListener(ShuCheng outer) {
        home = outer;
    }
    @Override
    public final void onEditModeChanged(boolean editMode) {
        home.setSlidingEnabled(!editMode);
    }
}
