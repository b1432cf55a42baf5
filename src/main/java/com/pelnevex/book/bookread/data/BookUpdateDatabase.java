package com.pelnevex.book.bookread.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The update counts of shelf books: one row per book file (path in column 1, new chapters in
 * column 8).
 */
public class BookUpdateDatabase {

	private static final String TABLE = "BookUpdate";

	private final Context context;
	private SQLiteDatabase database;

	public BookUpdateDatabase(Context context) {
		this.context = context;
	}

	public void open() {
		database = context.openOrCreateDatabase("BookUpdateDB", Context.MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Path VARCHAR, BookId VARCHAR, BookName VARCHAR, ChapterName VARCHAR, ChapterIndex INTEGER, "
				+ "Url VARCHAR, UpdateTime LONG, Status INTEGER)");
	}

	public Cursor query() {
		return database.rawQuery("SELECT * FROM " + TABLE, null);
	}

	public void close() {
		if (database != null)
			database.close();
		database = null;
	}

	public static void closeCursor(Cursor c) {
		if (c != null && !c.isClosed())
			c.close();
	}
}
