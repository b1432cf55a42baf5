/*
 * Background task that writes one bookmark's file path and chapter index into the chapter
 * database. execute opens a fresh ChapterDatabase, saves the pair, then closes it.
 */
package com.pelnevex.book.browser.filebrowser;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.util.BackgroundTask;

final class FavoriteSaveTask extends BackgroundTask {

    /**
     * 'FileBrowserHelper' instance.
     */
    final FileBrowserHelper browser;

    /**
     * Bookmark information.
     */
    final private BookMark favorite;

    /**
     * Constructor.
     * @param instance 'FileBrowserHelper' instance.
     * @param bookMark bookmark.
     */
    FavoriteSaveTask(FileBrowserHelper instance, BookMark bookMark) {
        super();
        this.browser = instance;
        this.favorite = bookMark;
    }

    @Override
    public final void execute() {
        ChapterDatabase database = new ChapterDatabase();
        do {
            database.open();

            // Only the path and chapter index are stored; no other BookMark field is passed to the
            // database.
            database.saveBookmark(this.favorite.getFilePath(), this.favorite.getChapterIndex());

            database.close();
        } while (false);
    }
}
