package com.pelnevex.book.bookshelf;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.util.BackgroundTask;

/** Runs once the entry of a rar book read last was taken out: the history keeps it as read now. */
final class RarEntryCallback extends BackgroundTask {
	final BookshelfTopPanel panel;
	private final BookmarkRecord record;

	RarEntryCallback(BookshelfTopPanel panel, BookmarkRecord record) {
		this.panel = panel;
		this.record = record;
	}

	@Override
	public final void execute() {
		ChapterDatabase database = new ChapterDatabase();
		try {
			database.open();
			database.saveBookmark(record.getPath(), record.getChapterIndex());
		} finally {
			database.close();
		}
	}
}
