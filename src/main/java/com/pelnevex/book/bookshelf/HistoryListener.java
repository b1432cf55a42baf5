package com.pelnevex.book.bookshelf;

import com.pelnevex.book.favorite.data.BookmarkRecord;

/**
 * Receives the BookmarkRecord of a history entry that was picked. The implementer decides what
 * happens next.
 */
public abstract interface HistoryListener {
    public abstract void onHistoryPicked(BookmarkRecord record);
}
