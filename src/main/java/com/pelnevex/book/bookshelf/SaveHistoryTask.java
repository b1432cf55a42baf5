/*
 * Background task that saves a history record's book id and chapter index to ChapterDatabase. The
 * database is opened, written and closed within execute. Any exception is logged and swallowed, so
 * the caller gets no failure signal.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.util.BackgroundTask;
import com.pelnevex.booklib.log.Logger;

final class SaveHistoryTask extends BackgroundTask {
    final BookshelfTopPanel bookshelf;
    private final BookmarkRecord history;

    SaveHistoryTask(final BookshelfTopPanel bookshelfTopPanel, final BookmarkRecord history) {
        this.bookshelf = bookshelfTopPanel;
        this.history = history;
    }

    @Override
	public final void execute() {
        ChapterDatabase dh = null;
        try {
            dh = new ChapterDatabase();
            dh.open();
            dh.save(this.history.getBookId(), this.history.getChapterIndex());
        }
        catch (Exception ex) {
            Logger.error(ex);
        }
        finally {
            // dh is still null if the constructor threw, and the isOpen check skips closing a
            // database whose open did not succeed.
            if (dh != null && dh.isOpen()) {
                dh.close();
            }
        }
    }
}
