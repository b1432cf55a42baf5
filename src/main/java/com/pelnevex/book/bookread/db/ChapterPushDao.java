package com.pelnevex.book.bookread.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnevex.book.bookread.data.ChapterPushInfo;

/**
 * The chapter-push table: one row per online book.
 */
public class ChapterPushDao {

	private static final String TABLE = "chapter_push";
	private static final String[] COLUMNS = { "book_id", "book_name", "latest_chapter", "action_url",
			"chapter_index", "chapter_count", "book_type", "select_state", "select_enabled",
			"jump_next", "cached", "history" };

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "chapterpush.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (book_id TEXT PRIMARY KEY, book_name TEXT, "
					+ "latest_chapter TEXT, action_url TEXT, chapter_index INTEGER, chapter_count INTEGER, "
					+ "book_type INTEGER, select_state INTEGER, select_enabled INTEGER, jump_next INTEGER, "
					+ "cached INTEGER, history TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private final Helper helper;
	private SQLiteDatabase db;

	public ChapterPushDao(Context context) {
		helper = new Helper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
		db = null;
	}

	public ChapterPushInfo queryEntry(String bookId) {
		Cursor c = db.query(TABLE, COLUMNS, "book_id=?", new String[] { bookId }, null, null, null);
		try {
			return c.moveToFirst() ? readEntry(c) : null;
		} finally {
			c.close();
		}
	}

	public Cursor queryAll() {
		return db.query(TABLE, COLUMNS, null, null, null, null, null);
	}

	public int queryCount() {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE cached=1", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public boolean isChapterCached(String bookId, int chapterIndex) {
		ChapterPushInfo info = queryEntry(bookId);
		return info != null && info.cached && info.chapterIndex >= chapterIndex;
	}

	public boolean updateEntry(ChapterPushInfo entry, boolean appendHistory) {
		ChapterPushInfo old = queryEntry(entry.bookId);
		if (old == null)
			return saveEntry(entry);
		if (appendHistory && entry.latestChapter != null)
			entry.history = (old.history == null ? "" : old.history + "\n") + entry.latestChapter;
		return db.update(TABLE, values(entry), "book_id=?", new String[] { entry.bookId }) > 0;
	}

	public boolean saveEntry(ChapterPushInfo entry) {
		return db.insertWithOnConflict(TABLE, null, values(entry), SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	private static ContentValues values(ChapterPushInfo e) {
		ContentValues v = new ContentValues();
		v.put("book_id", e.bookId);
		v.put("book_name", e.bookName);
		v.put("latest_chapter", e.latestChapter);
		v.put("action_url", e.actionUrl);
		v.put("chapter_index", e.chapterIndex);
		v.put("chapter_count", e.chapterCount);
		v.put("book_type", e.bookType);
		v.put("select_state", e.selectState);
		v.put("select_enabled", e.selectEnabled ? 1 : 0);
		v.put("jump_next", e.needJumpNext ? 1 : 0);
		v.put("cached", e.cached ? 1 : 0);
		v.put("history", e.history);
		return v;
	}

	public static ChapterPushInfo readEntry(Cursor c) {
		ChapterPushInfo e = new ChapterPushInfo();
		e.bookId = c.getString(0);
		e.bookName = c.getString(1);
		e.latestChapter = c.getString(2);
		e.actionUrl = c.getString(3);
		e.chapterIndex = c.getInt(4);
		e.chapterCount = c.getInt(5);
		e.bookType = c.getInt(6);
		e.selectState = c.getInt(7);
		e.selectEnabled = c.getInt(8) != 0;
		e.needJumpNext = c.getInt(9) != 0;
		e.cached = c.getInt(10) != 0;
		e.history = c.getString(11);
		return e;
	}

	public static void closeCursor(Cursor c) {
		if (c != null && !c.isClosed())
			c.close();
	}
}
