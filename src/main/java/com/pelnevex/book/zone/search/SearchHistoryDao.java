package com.pelnevex.book.zone.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnevex.book.ApplicationInit;

import java.util.ArrayList;

/**
 * The keywords searched for, newest first. open() before use, close() after.
 */
public final class SearchHistoryDao {

	private static final String DB_NAME = "search_history.db";
	private static final String TABLE = "search_history";

	private static final class Helper extends SQLiteOpenHelper {
		Helper() {
			super(ApplicationInit.appContext, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (keyword TEXT PRIMARY KEY, time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private Helper helper;
	private SQLiteDatabase db;

	public void open() {
		helper = new Helper();
		db = helper.getWritableDatabase();
	}

	public void close() {
		if (helper != null) {
			helper.close();
			helper = null;
			db = null;
		}
	}

	/** Records a search (again, as the newest). */
	public void save(String keyword) {
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("time", System.currentTimeMillis());
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The keywords containing the text (all of them for an empty text), newest first. */
	public String[] query(String text) {
		ArrayList<String> keywords = new ArrayList<String>();
		Cursor cursor = null;
		try {
			if (text == null || text.length() == 0) {
				cursor = db.query(TABLE, new String[] { "keyword" }, null, null, null, null, "time DESC");
			} else {
				cursor = db.query(TABLE, new String[] { "keyword" }, "keyword LIKE ?",
						new String[] { "%" + text + "%" }, null, null, "time DESC");
			}
			while (cursor.moveToNext()) {
				keywords.add(cursor.getString(0));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return keywords.toArray(new String[keywords.size()]);
	}

	public void delete(String keyword) {
		db.delete(TABLE, "keyword = ?", new String[] { keyword });
	}

	/** Forgets every search. */
	public void reset() {
		db.delete(TABLE, null, null);
	}
}
