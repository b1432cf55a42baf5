package com.pelnevex.book.favorite;

import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reading history held in memory for sorting and listing files: the read time of each book by
 * its path key and by its book id, and the history files that still exist.
 */
public final class FavoriteManager {

	private static final FavoriteManager instance = new FavoriteManager();

	private final HashMap<String, Long> timeByPath = new HashMap<String, Long>();
	private final HashMap<String, Long> timeByBookId = new HashMap<String, Long>();
	private final ArrayList<File> files = new ArrayList<File>();
	private boolean loaded;

	private FavoriteManager() {
	}

	public static FavoriteManager getInstance() {
		return instance;
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	/** Reads the history once; a failed read leaves the manager unloaded. */
	public synchronized void load() {
		timeByPath.clear();
		timeByBookId.clear();
		files.clear();
		ChapterDatabase db = new ChapterDatabase();
		try {
			db.open();
			for (BookmarkRecord r : db.getAll()) {
				String path = r.getPath();
				if (path == null)
					continue;
				timeByPath.put(StoragePaths.getPathKey(path), r.getReadTime());
				if (r.getBookId() != null && !timeByBookId.containsKey(r.getBookId()))
					timeByBookId.put(r.getBookId(), r.getReadTime());
				File file = new File(path);
				if (file.isFile())
					files.add(file);
			}
			loaded = true;
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			db.close();
		}
	}

	/** The history is kept in ChapterDatabase; this drops the copy so the next use reads it anew. */
	public synchronized void save() {
		loaded = false;
	}

	/** -1 when the book was never read. */
	public synchronized long getReadTimeByPath(String pathKey) {
		Long time = timeByPath.get(pathKey);
		return time == null ? -1 : time;
	}

	/** -1 when the book was never read. */
	public synchronized long getReadTimeByBookId(String bookId) {
		Long time = timeByBookId.get(bookId);
		return time == null ? -1 : time;
	}

	public synchronized ArrayList<File> getFiles() {
		return new ArrayList<File>(files);
	}
}
