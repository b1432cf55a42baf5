package com.pelnevex.book.bookread.core;

import android.content.Context;

import com.pelnevex.book.bookread.db.ChapterPushDao;

/**
 * Looks up online books in the chapter-push table by their book key.
 */
public class BookDbHelper {

	private final ChapterPushDao dao;

	public BookDbHelper(Context context) {
		dao = new ChapterPushDao(context);
	}

	public void open() {
		dao.open();
	}

	public void close() {
		dao.close();
	}

	public boolean contains(String key) {
		return dao.queryEntry(key) != null;
	}
}
