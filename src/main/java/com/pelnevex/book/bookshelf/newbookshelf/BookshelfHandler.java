/*
 * Dispatches shelf messages on the looper of the thread that builds it. Message 1 starts a
 * BookshelfLoadThread that loads the shelf and posts 3 back to mainHandler, and message 2 leaves
 * edit mode.
 */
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
        // 0: asks mainHandler for message 1, then refreshes and shows the guide.
        case 0:

            owner.mainHandler.sendEmptyMessage(1);

               owner.onRefresh();
            owner.showShelfGuide();
            break;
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
