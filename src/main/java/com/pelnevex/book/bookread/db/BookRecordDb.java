package com.pelnevex.book.bookread.db;

import android.content.Context;

import com.pelnevex.book.favorite.ChapterDatabase;

/**
 * Tells whether a book has a reading record (it has been opened before).
 */
public class BookRecordDb {

	private final ChapterDatabase database = new ChapterDatabase();

	public BookRecordDb(Context context) {
	}

	public void open() {
		database.open();
	}

	public void close() {
		database.close();
	}

	public boolean hasRecord(String path) {
		return database.findRecord(path) != null;
	}
}
