package com.pelnevex.book.favorite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.util.ArrayList;

/**
 * The reading history (one row per book file, or per archive entry) and the notes written in
 * books. Both live in FavoriteDB, beside the bookmarks of {@link FavoriteStore}. Each query hands
 * its columns in the order its callers read them: SHELF_COLUMNS or FILE_COLUMNS for the history,
 * ENTRY_COLUMNS for notes and bookmarks.
 */
public class ChapterDatabase {

	static final String DB_NAME = "FavoriteDB";
	static final String HISTORY = "History";
	static final String NOTE = "Note";
	static final String BOOKMARK = "Bookmark";

	/** The history as the shelf reads it (this is also the table's own order). */
	static final String SHELF_COLUMNS = "Path, BookId, ReadTime, Percent, SectOffset, Location, Offset, Type, Cover, "
			+ "ChapterIndex, PageIndex, FromSource, Url, Title, ChapterName, ActualOffset";
	/** The history as the file browser and the reader read it. */
	static final String FILE_COLUMNS = "Path, Title, Location, SectOffset, Percent, ReadTime, Offset, Type, ChapterName, "
			+ "ChapterIndex, PageIndex, FromSource, Url, BookId, Cover, ActualOffset";
	/** Notes and bookmarks. */
	static final String ENTRY_COLUMNS = "_id, Title, Content, Position, Offset, Percent, Time, PageIndex, Type, Sign, "
			+ "ChapterIndex, Url, OwnerId, OwnerName, Path, ChapterName, Color, NoteStart, NoteEnd, Status, Extra";

	private static final ArrayList<HistoryObserver> observers = new ArrayList<HistoryObserver>();

	private SQLiteDatabase database;

	/** Opens FavoriteDB and creates its tables where they are missing. */
	static SQLiteDatabase openDatabase() {
		SQLiteDatabase db = ApplicationInit.appContext.openOrCreateDatabase(DB_NAME, 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + HISTORY + " (Path VARCHAR PRIMARY KEY, BookId VARCHAR, "
				+ "ReadTime LONG, Percent INTEGER, SectOffset INTEGER, Location LONG, Offset LONG, Type INTEGER, "
				+ "Cover VARCHAR, ChapterIndex INTEGER, PageIndex INTEGER, FromSource VARCHAR, Url VARCHAR, "
				+ "Title VARCHAR, ChapterName VARCHAR, ActualOffset INTEGER)");
		String entry = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, Title VARCHAR, Content VARCHAR, Position LONG, "
				+ "Offset INTEGER, Percent INTEGER, Time LONG, PageIndex INTEGER, Type INTEGER, Sign VARCHAR, "
				+ "ChapterIndex INTEGER, Url VARCHAR, OwnerId VARCHAR, OwnerName VARCHAR, Path VARCHAR, "
				+ "ChapterName VARCHAR, Color INTEGER, NoteStart LONG, NoteEnd LONG, Status INTEGER, Extra VARCHAR";
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NOTE + entry + ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKMARK + entry
				+ ", BookId VARCHAR, BookType INTEGER, Summary VARCHAR, Uid INTEGER)");
		return db;
	}

	public static void register(HistoryObserver observer) {
		synchronized (observers) {
			if (!observers.contains(observer))
				observers.add(observer);
		}
	}

	static void notifyChanged() {
		ArrayList<HistoryObserver> copy;
		synchronized (observers) {
			copy = new ArrayList<HistoryObserver>(observers);
		}
		for (HistoryObserver observer : copy)
			observer.onDataChanged();
	}

	public boolean open() {
		if (database == null || !database.isOpen())
			database = openDatabase();
		return true;
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	/** Opens the database if needed; false when it cannot be opened. */
	public boolean isAvailable() {
		try {
			return open();
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
	}

	public void close() {
		if (database != null)
			database.close();
		database = null;
	}

	public void release() {
		close();
	}

	public static void closeCursor(Cursor c) {
		if (c != null && !c.isClosed())
			c.close();
	}

	// ---- history ----

	/** All history rows in SHELF_COLUMNS, oldest read first. */
	public Cursor queryCursor() {
		return database.rawQuery("SELECT " + SHELF_COLUMNS + " FROM " + HISTORY + " ORDER BY ReadTime", null);
	}

	/** The books read that lie outside the shelf folder, which the shelf lists by itself. */
	public Cursor queryPaths() {
		String shelf = StoragePaths.getDefaultPath() + "/";
		return database.rawQuery("SELECT Path FROM " + HISTORY + " WHERE substr(Path, 1, ?) <> ? ORDER BY ReadTime DESC",
				new String[] { String.valueOf(shelf.length()), shelf });
	}

	public Cursor queryByBookId(String bookId) {
		return database.rawQuery("SELECT " + SHELF_COLUMNS + " FROM " + HISTORY + " WHERE BookId = ? ORDER BY ReadTime DESC",
				new String[] { bookId });
	}

	public Cursor queryByPath(String path) {
		return queryHistory(path);
	}

	public Cursor queryHistory(String path) {
		return database.rawQuery("SELECT " + FILE_COLUMNS + " FROM " + HISTORY + " WHERE Path = ?", new String[] { path });
	}

	public Cursor queryBookmark(String path, String chapterName) {
		return database.rawQuery("SELECT " + FILE_COLUMNS + " FROM " + HISTORY + " WHERE Path = ? AND ChapterName = ?",
				new String[] { path, chapterName });
	}

	/** The history row of a book at a type of resource (an online book's url key). */
	public Cursor queryFavorite(String path, int type) {
		return database.rawQuery("SELECT " + FILE_COLUMNS + " FROM " + HISTORY + " WHERE Path = ? AND Type = ?",
				new String[] { path, String.valueOf(type) });
	}

	public BookmarkRecord find(String path) {
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT " + SHELF_COLUMNS + " FROM " + HISTORY + " WHERE Path = ?", new String[] { path });
			return c.moveToFirst() ? readRecord(c) : null;
		} finally {
			closeCursor(c);
		}
	}

	public BookmarkRecord findByBookId(String bookId) {
		Cursor c = null;
		try {
			c = queryByBookId(bookId);
			return c.moveToFirst() ? readRecord(c) : null;
		} finally {
			closeCursor(c);
		}
	}

	public BookmarkRecord findHistory(String path) {
		return find(path);
	}

	public BookmarkRecord findRecord(String path) {
		return find(path);
	}

	public BookmarkRecord findBookmark(String path) {
		return find(path);
	}

	public BookmarkRecord queryBookmark(String path) {
		return find(path);
	}

	public ArrayList<BookmarkRecord> getAll() {
		ArrayList<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT " + SHELF_COLUMNS + " FROM " + HISTORY + " ORDER BY ReadTime DESC", null);
			while (c.moveToNext())
				records.add(readRecord(c));
		} finally {
			closeCursor(c);
		}
		return records;
	}

	static BookmarkRecord readRecord(Cursor c) {
		BookmarkRecord r = new BookmarkRecord();
		r.setPath(c.getString(0));
		r.setBookId(c.getString(1));
		r.setReadTime(c.getLong(2));
		r.setPercent(c.getInt(3));
		r.setSectOffset(c.getInt(4));
		r.setLocation(c.getLong(5));
		r.setOffset(c.getLong(6));
		r.setType(c.getInt(7));
		r.setCover(c.getString(8));
		r.setChapterIndex(c.getInt(9));
		r.setPageIndex(c.getInt(10));
		r.setFromSource(c.getString(11));
		r.setUrl(c.getString(12));
		r.setTitle(c.getString(13));
		r.setChapterName(c.getString(14));
		r.setActualOffset(c.getInt(15));
		return r;
	}

	/** The rows of an ENTRY_COLUMNS cursor (which it closes). */
	static ArrayList<FavoriteEntry> readEntries(Cursor c) {
		ArrayList<FavoriteEntry> list = new ArrayList<FavoriteEntry>();
		try {
			while (c != null && c.moveToNext()) {
				FavoriteEntry e = new FavoriteEntry();
				e.setId(c.getInt(0));
				e.setTitle(c.getString(1));
				e.setContent(c.getString(2));
				e.setOffset(c.getLong(3));
				e.setSection(c.getInt(4));
				e.setPercent(c.getInt(5));
				e.setTime(c.getLong(6));
				e.setPageIndex(c.getInt(7));
				e.setResourceType(c.getInt(8));
				e.setResourceKey(c.getString(9));
				e.setChapterIndex(c.getInt(10));
				e.setUrl(c.getString(11));
				e.setPath(c.getString(14));
				e.setChapterName(c.getString(15));
				e.setColor(c.getInt(16));
				e.setNoteStart(c.getLong(17));
				e.setNoteEnd(c.getLong(18));
				list.add(e);
			}
		} finally {
			closeCursor(c);
		}
		return list;
	}

	/** Stores the record as the history row of its path, replacing the one before. */
	public boolean addHistory(BookmarkRecord r) {
		ContentValues v = new ContentValues();
		v.put("Path", r.getPath());
		v.put("BookId", r.getBookId());
		v.put("ReadTime", r.getReadTime());
		v.put("Percent", r.getPercent());
		v.put("SectOffset", r.getSectOffset());
		v.put("Location", r.getLocation());
		v.put("Offset", r.getOffset());
		v.put("Type", r.getType());
		v.put("Cover", r.getCover());
		v.put("ChapterIndex", r.getChapterIndex());
		v.put("PageIndex", r.getPageIndex());
		v.put("FromSource", r.getSource());
		v.put("Url", r.getUrl());
		v.put("Title", r.getTitle());
		v.put("ChapterName", r.getChapterName());
		v.put("ActualOffset", r.getActualOffset());
		boolean ok = database.replace(HISTORY, null, v) != -1;
		notifyChanged();
		return ok;
	}

	/** Records the entry (chapter) of a file last read, keeping the rest of its history row. */
	public boolean saveRecord(String path, String bookId, int chapterIndex, String chapterName) {
		BookmarkRecord r = find(path);
		if (r == null) {
			r = new BookmarkRecord();
			r.setPath(path);
		}
		if (bookId != null && bookId.length() > 0)
			r.setBookId(bookId);
		r.setChapterIndex(chapterIndex);
		r.setChapterName(chapterName);
		r.setReadTime(System.currentTimeMillis());
		return addHistory(r);
	}

	/** Stores the reading place of an entry (a magazine issue) as the history row of its path. */
	public boolean save(FavoriteEntry e) {
		BookmarkRecord r = new BookmarkRecord();
		r.setPath(e.getPath());
		r.setTitle(e.getTitle());
		r.setChapterName(e.getChapterName());
		r.setChapterIndex(e.getChapterIndex());
		r.setLocation(e.getOffset());
		r.setOffset(e.getOffset());
		r.setSectOffset(e.getSection());
		r.setPercent(e.getPercent());
		r.setReadTime(e.getTime());
		r.setPageIndex(e.getPageIndex());
		r.setType(e.getResourceType());
		r.setUrl(e.getUrl());
		return addHistory(r);
	}

	/** Sets the chapter a book (by its id) was last read at. */
	public boolean save(String bookId, int chapterIndex) {
		ContentValues v = new ContentValues();
		v.put("ChapterIndex", chapterIndex);
		v.put("ReadTime", System.currentTimeMillis());
		boolean ok = database.update(HISTORY, v, "BookId = ?", new String[] { bookId }) > 0;
		notifyChanged();
		return ok;
	}

	/** Sets the archive entry (by its index) a file was last read at. */
	public boolean saveBookmark(String path, int chapterIndex) {
		ContentValues v = new ContentValues();
		v.put("ChapterIndex", chapterIndex);
		boolean ok = database.update(HISTORY, v, "Path = ?", new String[] { path }) > 0;
		notifyChanged();
		return ok;
	}

	public boolean updateChapterName(String path, String chapterName) {
		ContentValues v = new ContentValues();
		v.put("ChapterName", chapterName);
		v.put("ReadTime", System.currentTimeMillis());
		boolean ok = database.update(HISTORY, v, "Path = ?", new String[] { path }) > 0;
		notifyChanged();
		return ok;
	}

	public boolean updateHistory(String path, String chapterName) {
		return updateChapterName(path, chapterName);
	}

	public boolean deleteHistory(String path) {
		boolean ok = database.delete(HISTORY, "Path = ?", new String[] { path }) > 0;
		notifyChanged();
		return ok;
	}

	/** Moves the history and notes of a file, or of everything under a folder, to a new path. */
	public void movePaths(String oldPath, String newPath) {
		String[] args = new String[] { newPath, String.valueOf(oldPath.length() + 1), oldPath, String.valueOf(oldPath.length() + 1), oldPath + "/" };
		database.execSQL("UPDATE OR REPLACE " + HISTORY + " SET Path = ? || substr(Path, ?) WHERE Path = ? OR substr(Path, 1, ?) = ?", args);
		database.execSQL("UPDATE " + NOTE + " SET Path = ? || substr(Path, ?) WHERE Path = ? OR substr(Path, 1, ?) = ?", args);
		notifyChanged();
	}

	/**
	 * Points the history of a file that was copied or moved at its new path (with withChildren,
	 * that of everything under a folder too). Opens the database for the call when it is closed.
	 */
	public void replacePath(String oldPath, String newPath, boolean withChildren) {
		boolean wasOpen = isOpen();
		open();
		try {
			if (withChildren) {
				movePaths(oldPath, newPath);
			} else {
				ContentValues v = new ContentValues();
				v.put("Path", newPath);
				database.update(HISTORY, v, "Path = ?", new String[] { oldPath });
				notifyChanged();
			}
		} finally {
			if (!wasOpen)
				close();
		}
	}

	/** Deletes the history and notes of a file, or of everything under a folder. */
	public void deletePaths(String path) {
		String[] args = new String[] { path, String.valueOf(path.length() + 1), path + "/" };
		database.delete(HISTORY, "Path = ? OR substr(Path, 1, ?) = ?", args);
		database.delete(NOTE, "Path = ? OR substr(Path, 1, ?) = ?", args);
		notifyChanged();
	}

	// ---- notes ----

	/** Keeps a note's words: a note on the same text of the book takes them, as FavoriteStore.save keeps it one. */
	public long insertNote(BookmarkNote note) {
		ContentValues words = new ContentValues();
		words.put("Content", note.getNoteContent());
		String[] at = new String[] { String.valueOf(note.getBookPath()),
				String.valueOf(note.getStartOffset()), String.valueOf(note.getEndOffset()) };
		if (database.update(NOTE, words, "Path = ? AND NoteStart = ? AND NoteEnd = ?", at) > 0) {
			Cursor c = null;
			try {
				c = database.rawQuery("SELECT _id FROM " + NOTE + " WHERE Path = ? AND NoteStart = ? AND NoteEnd = ?", at);
				if (c.moveToFirst())
					note.setId(c.getInt(0));
			} finally {
				closeCursor(c);
			}
			return note.getId();
		}
		ContentValues v = new ContentValues();
		v.put("Title", note.getChapterName());
		v.put("Content", note.getNoteContent());
		v.put("Position", note.getStartOffset());
		v.put("Time", note.getMarkTime());
		v.put("Path", note.getBookPath());
		v.put("ChapterName", note.getChapterName());
		v.put("Color", note.getColor());
		v.put("NoteStart", note.getStartOffset());
		v.put("NoteEnd", note.getEndOffset());
		long id = database.insert(NOTE, null, v);
		note.setId((int) id);
		return id;
	}

	/** The notes whose ids a comma-separated list names, in ENTRY_COLUMNS. */
	public Cursor queryByIds(String idCsv) {
		ArrayList<String> ids = new ArrayList<String>();
		StringBuilder marks = new StringBuilder();
		for (String id : idCsv.split(",")) {
			if (id.trim().length() == 0)
				continue;
			ids.add(id.trim());
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		return database.rawQuery("SELECT " + ENTRY_COLUMNS + " FROM " + NOTE + " WHERE _id IN (" + marks + ")",
				ids.toArray(new String[ids.size()]));
	}

	/** The notes of a book in ENTRY_COLUMNS, in the order they stand in it. */
	public Cursor queryNotes(String path) {
		return database.rawQuery("SELECT " + ENTRY_COLUMNS + " FROM " + NOTE + " WHERE Path = ? ORDER BY NoteStart",
				new String[] { path });
	}

	public boolean deleteNote(int id) {
		return database.delete(NOTE, "_id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean delete(int id) {
		return deleteNote(id);
	}

	public boolean delete(BookmarkNote note) {
		return deleteNote(note.getId());
	}
}
