package com.pelnevex.book.bookshelf;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;

import java.io.File;

/**
 * Delete thread.
 */
final class DeleteThread extends Thread {
    final DeleteClickListener owner;

    DeleteThread(DeleteClickListener owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs off the UI thread and reads the controller's fields directly. The path is rebuilt
        // from longPressPos at run time, not taken from DeleteClickListener's file.
        String path;
        if (owner.owner.rootMode) {
            path = owner.owner.items.get(owner.owner.longPressPos).getPath();
        } else {
            String name1 = owner.owner.items.get(owner.owner.longPressPos).getName();
            path = owner.owner.currentDir + "/" + name1;
        }

        BookFileUtils.delete(null,
        		null, 
            new File(path),
            new BookshelfCallback(owner.owner.activity),
            new FavoriteStore(),
            new ChapterDatabase());

        // Sent after the delete, so the list is updated on the handler's thread.
        owner.owner.handler.sendEmptyMessage(7030);
    }
}
