package com.pelnevex.book.bookshelf;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;

import java.io.File;

/**
 * Delete thread.
 */
final class DeleteThread extends Thread {
    final DeleteClickListener owner;
    private final String path;

    DeleteThread(DeleteClickListener owner) {

        this.owner = owner;
        // DeleteClickListener checks the range only after this constructor, and starts no thread
        // when it fails.
        if (owner.owner.longPressPos < 0 || owner.owner.longPressPos >= owner.owner.items.size()) {
            path = null;
        } else if (owner.owner.rootMode) {
            path = owner.owner.items.get(owner.owner.longPressPos).getPath();
        } else {
            String name = owner.owner.items.get(owner.owner.longPressPos).getName();
            path = owner.owner.currentDir + "/" + name;
        }
    }

    @Override
    public final void run() {
        // Runs off the UI thread. The path is built from longPressPos when the thread is
        // created, not taken from DeleteClickListener's file.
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
