package com.pelnevex.book.bookshelf.newbookshelf;

import android.os.Handler;
import android.os.Message;

final class BookshelfHandler extends Handler {

     final NewBookshelf owner;

      BookshelfHandler( NewBookshelf shelf )
     {
        super();
        this.owner = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 0: asks handler3 for message 1, then refreshes and shows the guide.
        case 0:

            owner.handler3.sendEmptyMessage(1);

               owner.refreshShelf();
            owner.showShelfGuide();
            break;
        // 1: loads shelf data on a new thread.
        case 1:

            (new BookshelfLoadThread(this)).start();
            break;
        case 2:

            owner.setEditMode(false);
            break;
        default:
            break;
        }
    }

}
