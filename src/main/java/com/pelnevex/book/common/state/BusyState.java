package com.pelnevex.book.common.state;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.booklib.log.Logger;

/**
 * The small state store of the reader: the open state kept per book (by its source URL and id),
 * and the split state of long chapters. Callers open it, query or write, and close it again.
 * The reader's bookmark texts are read from FavoriteDB, where the bookmarks live.
 */
public class BusyState {

	static final String DB_NAME = "StateDB";
	static final String OPEN_STATE = "openstate";
	static final String SPLIT_STATE = "chaptersplitstate";
	static final String FAVORITE_DB = "FavoriteDB";

	public SQLiteDatabase database;
	private SQLiteDatabase favorites;
	private Context context;

	public boolean open(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (database == null || !database.isOpen()) {
			database = this.context.openOrCreateDatabase(DB_NAME, 0, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS " + OPEN_STATE
					+ " (Url VARCHAR, BookId VARCHAR PRIMARY KEY, State INTEGER)");
			database.execSQL("CREATE TABLE IF NOT EXISTS " + SPLIT_STATE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, AbsoluteFileName VARCHAR, ChapterName VARCHAR,"
					+ " State INTEGER, Count INTEGER)");
		}
		return true;
	}

	public void close() {
		if (database != null) {
			database.close();
			database = null;
		}
		if (favorites != null) {
			favorites.close();
			favorites = null;
		}
	}

	public void attach(Context context) {
		open(context);
	}

	public void release() {
		close();
	}

	/** The state kept for a source URL, or -1 when there is none. */
	public int getState(String url) {
		return queryInt("select State from " + OPEN_STATE + " where Url=?", url);
	}

	/** The split state of a file's chapter (1 split, 2 failed), or -1 when there is none. */
	public int getState(String path, String chapterName) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select State from " + SPLIT_STATE
					+ " where AbsoluteFileName=? and ifnull(ChapterName,'')=?",
					new String[] { path == null ? "" : path, chapterName == null ? "" : chapterName });
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/** The open state kept for a book id, or -1 when there is none. */
	public int getOpenState(String bookId) {
		return queryInt("select State from " + OPEN_STATE + " where BookId=?", bookId);
	}

	/** Same as {@link #getOpenState(String)}. */
	public int check(String bookId) {
		return getOpenState(bookId);
	}

	public long insert(String url, String bookId, int state) {
		ContentValues values = new ContentValues();
		values.put("Url", url);
		values.put("BookId", bookId);
		values.put("State", state);
		return database.insert(OPEN_STATE, null, values);
	}

	public int update(String url, String bookId, int state) {
		ContentValues values = new ContentValues();
		values.put("Url", url);
		values.put("State", state);
		return database.update(OPEN_STATE, values, "BookId=?", new String[] { bookId });
	}

	/** Keeps one split state row per file and chapter. */
	public void saveSplitState(String path, String chapterName, int state, int count) {
		ContentValues values = new ContentValues();
		values.put("AbsoluteFileName", path);
		values.put("ChapterName", chapterName);
		values.put("State", state);
		values.put("Count", count);
		String[] args = new String[] { path, chapterName == null ? "" : chapterName };
		if (database.update(SPLIT_STATE, values, "AbsoluteFileName=? and ifnull(ChapterName,'')=?", args) == 0)
			database.insert(SPLIT_STATE, null, values);
	}

	/** The number of bookmarks kept for a file and chapter. */
	public int countBookmarks(String path, String chapterName) {
		Cursor cursor = queryBookmarks(path, chapterName);
		if (cursor == null)
			return 0;
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** The bookmarks of a file and chapter, oldest first: _id, Content. */
	public Cursor queryBookmarks(String path, String chapterName) {
		try {
			if (favorites == null || !favorites.isOpen())
				favorites = context.openOrCreateDatabase(FAVORITE_DB, 0, null);
			return favorites.rawQuery("select _id, Content from Bookmark where Path=? and ifnull(ChapterName,'')=?"
					+ " order by Time", new String[] { path, chapterName == null ? "" : chapterName });
		} catch (Exception e) {
			Logger.warn(e);
			return null;
		}
	}

	private int queryInt(String sql, String arg) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, new String[] { arg == null ? "" : arg });
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
