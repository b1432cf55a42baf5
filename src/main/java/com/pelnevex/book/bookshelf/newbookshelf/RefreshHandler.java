/*
 * On any message, calls AddBookPopupManager.getInstance with the shelf and drops the result; the
 * handler runs on the building thread's looper.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.bookshelf.AddBookPopupManager;

final class RefreshHandler extends Handler {

    final NewBookshelf owner;
    RefreshHandler(NewBookshelf shelf )
    {
        super();
        this.owner = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        AddBookPopupManager.getInstance(owner);
    }


}
