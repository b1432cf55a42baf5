package com.pelnevex.book.bookshelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's own store, ShelfDB: the registry of shelf entries (ShelfBook: a book file or folder,
 * when it came, whether it was opened, the online book it is) and what the reader set for a book
 * (ShelfRecord: its cover style and the like, one value per type).
 */
public class BookshelfCallback {

	private final Context context;

	public BookshelfCallback(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private SQLiteDatabase open() {
		SQLiteDatabase db = context.openOrCreateDatabase("ShelfDB", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS ShelfBook (Path VARCHAR PRIMARY KEY, Time LONG, State INTEGER, "
				+ "BookId VARCHAR, Title VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ShelfRecord (Path VARCHAR, Type INTEGER, Value VARCHAR, "
				+ "PRIMARY KEY (Path, Type))");
		return db;
	}

	// ---- registry ----

	synchronized List<BookCacheEntry> loadEntries() {
		ArrayList<BookCacheEntry> entries = new ArrayList<BookCacheEntry>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = open();
			c = db.rawQuery("SELECT Path, Time, State, BookId, Title FROM ShelfBook ORDER BY Time", null);
			while (c.moveToNext()) {
				BookCacheEntry e = new BookCacheEntry(c.getString(0), c.getLong(1), EntryState.values()[c.getInt(2)]);
				e.bookId = c.getString(3);
				e.title = c.getString(4);
				entries.add(e);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return entries;
	}

	synchronized void saveEntries(List<BookCacheEntry> entries) {
		SQLiteDatabase db = null;
		try {
			db = open();
			db.beginTransaction();
			for (BookCacheEntry e : entries) {
				ContentValues v = new ContentValues();
				v.put("Path", e.path);
				v.put("Time", e.time);
				v.put("State", e.state.ordinal());
				v.put("BookId", e.bookId);
				v.put("Title", e.title);
				db.replace("ShelfBook", null, v);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (db != null) {
				if (db.inTransaction())
					db.endTransaction();
				db.close();
			}
		}
	}

	/** Forgets the entries of a path and of everything under it. */
	synchronized void deleteEntries(String path) {
		SQLiteDatabase db = null;
		try {
			db = open();
			db.delete("ShelfBook", "Path = ? OR (Path >= ? AND Path < ?)", new String[] { path, path + "/", path + "0" });
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	// ---- records ----

	public synchronized String getRecord(String path, int type) {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = open();
			c = db.rawQuery("SELECT Value FROM ShelfRecord WHERE Path = ? AND Type = ?",
					new String[] { path, String.valueOf(type) });
			return c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			Logger.error(e);
			return null;
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
	}

	public synchronized void putRecord(String path, int type, String value) {
		SQLiteDatabase db = null;
		try {
			db = open();
			ContentValues v = new ContentValues();
			v.put("Path", path);
			v.put("Type", type);
			v.put("Value", value);
			db.replace("ShelfRecord", null, v);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	/** Moves the records (and registry entries) of a path and of everything under it to a new path. */
	public synchronized void moveRecords(String oldPath, String newPath) {
		SQLiteDatabase db = null;
		try {
			db = open();
			String[] args = new String[] { newPath, String.valueOf(oldPath.length() + 1), oldPath, oldPath + "/", oldPath + "0" };
			db.execSQL("UPDATE OR REPLACE ShelfRecord SET Path = ? || substr(Path, ?) WHERE Path = ? OR (Path >= ? AND Path < ?)", args);
			db.execSQL("UPDATE OR REPLACE ShelfBook SET Path = ? || substr(Path, ?) WHERE Path = ? OR (Path >= ? AND Path < ?)", args);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	/** Deletes a book file or folder as the shelf does: with its history, bookmarks, records and cover. */
	public void remove(File file) {
		BookFileUtils.delete(null, null, file, this, new FavoriteStore(), new ChapterDatabase());
	}

	public synchronized void removeRecords(String path) {
		SQLiteDatabase db = null;
		try {
			db = open();
			db.delete("ShelfRecord", "Path = ? OR (Path >= ? AND Path < ?)", new String[] { path, path + "/", path + "0" });
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (db != null)
				db.close();
		}
	}
}
