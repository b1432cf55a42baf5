package com.pelnevex.book.favorite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.favorite.model.FavoriteEntry;

/**
 * The bookmarks set in books, in the Bookmark table of FavoriteDB (see {@link ChapterDatabase}).
 * Bookmarks of the text reader are keyed by the book's path, chapter and offset; those of the
 * other readers (BookMark) by the book id and type.
 */
public class FavoriteStore {

	/** The most bookmarks one book can hold. */
	static final int MAX_BOOKMARKS = 100;

	private SQLiteDatabase database;

	public boolean open() {
		if (database == null || !database.isOpen())
			database = ChapterDatabase.openDatabase();
		return true;
	}

	public void close() {
		if (database != null)
			database.close();
		database = null;
	}

	public static void closeCursor(Cursor c) {
		ChapterDatabase.closeCursor(c);
	}

	/** Stores a bookmark of the text reader; an entry that marks a stretch of text is a note, kept in the Note table. */
	public boolean save(FavoriteEntry e) {
		ContentValues v = new ContentValues();
		v.put("Title", e.getTitle());
		v.put("Content", e.getContent());
		v.put("Position", e.getOffset());
		v.put("Offset", e.getSection());
		v.put("Percent", e.getPercent());
		v.put("Time", e.getTime());
		v.put("PageIndex", e.getPageIndex());
		v.put("Type", e.getResourceType());
		v.put("Sign", e.getResourceKey());
		v.put("ChapterIndex", e.getChapterIndex());
		v.put("Url", e.getUrl());
		v.put("OwnerId", e.getOwnerId());
		v.put("OwnerName", e.getOwnerName());
		v.put("Path", e.getPath());
		v.put("ChapterName", e.getChapterName());
		v.put("NoteStart", e.getStartOffset());
		v.put("NoteEnd", e.getEndOffset());
		v.put("Color", e.getColor());
		v.put("Status", e.getStatus());
		v.put("Extra", e.getExtra());
		if (e.getEndOffset() > e.getStartOffset()) {
			// A note kept on the same text (its colour picked anew) takes the values, keeping what was written on it.
			if (TextUtils.isEmpty(e.getContent()))
				v.remove("Content");
			if (database.update(ChapterDatabase.NOTE, v, "Path = ? AND NoteStart = ? AND NoteEnd = ?", new String[] {
					String.valueOf(e.getPath()), String.valueOf(e.getStartOffset()), String.valueOf(e.getEndOffset()) }) > 0)
				return true;
		}
		return database.insert(e.getEndOffset() > e.getStartOffset() ? ChapterDatabase.NOTE : ChapterDatabase.BOOKMARK, null, v) != -1;
	}

	/**
	 * The text reader's bookmarks that stand on the page shown: same book (path, or the resource
	 * key of an online book) and chapter, with an offset from the page start to the page end.
	 */
	public Cursor query(String path, String resourceKey, String url, int chapterIndex, String chapterName, long pageStart,
			int startIndex, long pageEnd, int endIndex, int height, int width) {
		return database.rawQuery("SELECT " + ChapterDatabase.ENTRY_COLUMNS + " FROM " + ChapterDatabase.BOOKMARK
				+ " WHERE " + PAGE_WHERE, pageArgs(path, resourceKey, chapterIndex, pageStart, pageEnd));
	}

	/** Marks the bookmarks on the page shown as set now; false when there is none. */
	public boolean update(String path, String resourceKey, String url, int chapterIndex, String chapterName, long pageStart,
			int startIndex, long pageEnd, int endIndex, int height, int width) {
		ContentValues v = new ContentValues();
		v.put("Time", System.currentTimeMillis());
		v.put("ChapterName", chapterName);
		v.put("Url", url);
		return database.update(ChapterDatabase.BOOKMARK, v, PAGE_WHERE,
				pageArgs(path, resourceKey, chapterIndex, pageStart, pageEnd)) > 0;
	}

	private static final String PAGE_WHERE = "(Path = ? OR (Sign IS NOT NULL AND Sign = ?)) AND ChapterIndex = ? "
			+ "AND Position >= ? AND Position <= ? AND BookId IS NULL";

	private static String[] pageArgs(String path, String resourceKey, int chapterIndex, long pageStart, long pageEnd) {
		return new String[] { String.valueOf(path), String.valueOf(resourceKey), String.valueOf(chapterIndex),
				String.valueOf(pageStart), String.valueOf(pageEnd) };
	}

	/** The bookmarks of a book (all bookmarks when path is null), newest first, in ENTRY_COLUMNS. */
	public Cursor queryByPath(String path) {
		if (path == null)
			return database.rawQuery("SELECT " + ChapterDatabase.ENTRY_COLUMNS + " FROM " + ChapterDatabase.BOOKMARK
					+ " ORDER BY Time DESC", null);
		return database.rawQuery("SELECT " + ChapterDatabase.ENTRY_COLUMNS + " FROM " + ChapterDatabase.BOOKMARK
				+ " WHERE Path = ? ORDER BY Time DESC", new String[] { path });
	}

	public boolean deleteEntry(int id) {
		return database.delete(ChapterDatabase.BOOKMARK, "_id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean canAddBookmark(String bookId, int bookType) {
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT COUNT(*) FROM " + ChapterDatabase.BOOKMARK + " WHERE BookId = ? AND BookType = ?",
					new String[] { bookId, String.valueOf(bookType) });
			return c.moveToFirst() && c.getInt(0) < MAX_BOOKMARKS;
		} finally {
			closeCursor(c);
		}
	}

	public boolean addBookmark(BookMark mark) {
		ContentValues v = new ContentValues();
		v.put("BookId", mark.getBookId());
		v.put("BookType", mark.getBookType());
		v.put("Type", mark.getFileType());
		v.put("Uid", mark.getUid());
		v.put("Position", mark.getPosition());
		v.put("Summary", mark.getSummary());
		v.put("Content", mark.getSummary());
		v.put("Percent", mark.getPercent());
		v.put("Time", mark.getTime());
		v.put("Path", mark.getAbsolutePath());
		v.put("Title", mark.getTitle());
		v.put("ChapterName", mark.getChapterName());
		v.put("ChapterIndex", mark.getChapterIndex());
		v.put("Url", mark.getUrl());
		return database.insert(ChapterDatabase.BOOKMARK, null, v) != -1;
	}

	public boolean hasBookmark(String bookId, long position, int bookType) {
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT _id FROM " + ChapterDatabase.BOOKMARK
					+ " WHERE BookId = ? AND Position = ? AND BookType = ?",
					new String[] { bookId, String.valueOf(position), String.valueOf(bookType) });
			return c.getCount() > 0;
		} finally {
			closeCursor(c);
		}
	}

	/** Deletes the bookmark of a book at a position; the other values only describe it. */
	public boolean deleteBookmark(String bookId, int bookType, String summary, long position, int percent, int index) {
		return database.delete(ChapterDatabase.BOOKMARK, "BookId = ? AND BookType = ? AND Position = ?",
				new String[] { bookId, String.valueOf(bookType), String.valueOf(position) }) > 0;
	}

	/** Moves the bookmarks of a file, or of everything under a folder, to a new path. */
	public void movePaths(String oldPath, String newPath) {
		database.execSQL("UPDATE " + ChapterDatabase.BOOKMARK + " SET Path = ? || substr(Path, ?) WHERE Path = ? OR substr(Path, 1, ?) = ?",
				new String[] { newPath, String.valueOf(oldPath.length() + 1), oldPath, String.valueOf(oldPath.length() + 1), oldPath + "/" });
	}

	/** Deletes the bookmarks of a file, or of everything under a folder. */
	public void deletePaths(String path) {
		database.delete(ChapterDatabase.BOOKMARK, "Path = ? OR substr(Path, 1, ?) = ?", new String[] { path, String.valueOf(path.length() + 1), path + "/" });
	}
}
