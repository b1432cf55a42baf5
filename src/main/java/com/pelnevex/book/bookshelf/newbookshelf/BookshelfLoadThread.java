package com.pelnevex.book.bookshelf.newbookshelf;

final class BookshelfLoadThread extends Thread {
     final BookshelfHandler owner;

     BookshelfLoadThread(BookshelfHandler handler)
     {
        super();
        this.owner=handler;
    }

    @Override
    public void run() {
        // Loads off the main thread, then posts message 3 to mainHandler.
        owner.owner.loadBookshelf();
        owner.owner.mainHandler.sendEmptyMessage(3);
    }
}
