package com.pelnevex.book.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The registry of what stands on the shelf: each book file and folder the shelf has seen, when it
 * came, whether it was opened since (a book not opened is shown as new), and the online book it
 * is. Held in memory and kept in ShelfDB through the {@link BookshelfCallback}; changes made one
 * by one are written by {@link #flush()}. Also keeps the shelf's sort type.
 */
public final class BookCacheRegistry {

	private static final String PREFS = "bookshelf_sort";

	private static final LinkedHashMap<String, BookCacheEntry> entries = new LinkedHashMap<String, BookCacheEntry>();
	private static BookshelfCallback callback;
	private static boolean loaded;
	private static boolean dirty;

	private BookCacheRegistry() {
	}

	public static synchronized void setCallback(BookshelfCallback cb) {
		callback = cb;
	}

	private static BookshelfCallback store() {
		if (callback == null)
			callback = new BookshelfCallback(ApplicationInit.appContext);
		return callback;
	}

	/** Loads the registry the first time. */
	public static synchronized void init() {
		if (!loaded)
			load();
	}

	public static synchronized void load() {
		entries.clear();
		for (BookCacheEntry e : store().loadEntries())
			entries.put(e.path, e);
		loaded = true;
		dirty = false;
	}

	/** Writes the changes made since the last write. */
	public static synchronized void flush() {
		if (dirty) {
			store().saveEntries(new ArrayList<BookCacheEntry>(entries.values()));
			dirty = false;
		}
	}

	private static BookCacheEntry entry(String path) {
		init();
		return path == null ? null : entries.get(path);
	}

	public static BookCacheEntry createEntry(String path, long time, EntryState state) {
		return new BookCacheEntry(path, time, state);
	}

	public static synchronized void saveAll(List<BookCacheEntry> list) {
		store().saveEntries(list);
	}

	public static synchronized void saveEntries(List<BookCacheEntry> list) {
		saveAll(list);
		for (BookCacheEntry e : list) {
			init();
			entries.put(e.path, e);
		}
	}

	/** Puts a path on the shelf, as new, unless it stands there already. */
	public static synchronized void put(String path, long time) {
		if (entry(path) == null) {
			entries.put(path, new BookCacheEntry(path, time, EntryState.NEW));
			dirty = true;
		}
	}

	public static void addPath(String path) {
		put(path, System.currentTimeMillis());
	}

	public static synchronized void updateEntry(String path, EntryState state) {
		BookCacheEntry e = entry(path);
		if (e == null) {
			e = new BookCacheEntry(path, System.currentTimeMillis(), state);
			entries.put(path, e);
		}
		e.state = state;
		dirty = true;
	}

	public static synchronized boolean contains(String path) {
		return entry(path) != null;
	}

	public static boolean isImported(String path) {
		return contains(path);
	}

	/** A book is new until opened; a folder is new while it holds a new book. */
	public static synchronized boolean isNew(String path, boolean isDirectory) {
		BookCacheEntry e = entry(path);
		if (!isDirectory)
			return e != null && e.state == EntryState.NEW;
		String prefix = path + "/";
		for (BookCacheEntry child : entries.values()) {
			if (child.path.startsWith(prefix) && child.state == EntryState.NEW && new File(child.path).isFile())
				return true;
		}
		return false;
	}

	/** A book was opened; a folder was opened on the shelf. */
	public static synchronized boolean isRead(String path, boolean isDirectory) {
		BookCacheEntry e = entry(path);
		return e != null && e.state == EntryState.READ;
	}

	public static void markVisited(File folder) {
		updateEntry(folder.getAbsolutePath(), EntryState.READ);
	}

	/** A folder the file browser went through: seen, so what it holds is not new on its own. */
	public static void markCached(String folder) {
		if (folder != null)
			updateEntry(folder, EntryState.READ);
	}

	public static void onFileOpened(File file) {
		updateEntry(file.getAbsolutePath(), EntryState.READ);
	}

	public static void register(String path) {
		updateEntry(path, EntryState.READ);
	}

	/** Forgets what is known of a book's content (its online id and title); it stays on the shelf. */
	public static synchronized void clear(File file) {
		BookCacheEntry e = entry(file.getAbsolutePath());
		if (e != null) {
			e.bookId = null;
			e.title = null;
			dirty = true;
		}
	}

	/** Takes a path and everything under it off the registry. */
	public static synchronized void remove(File file) {
		init();
		String path = file.getAbsolutePath();
		String prefix = path + "/";
		for (String key : new ArrayList<String>(entries.keySet())) {
			if (key.equals(path) || key.startsWith(prefix))
				entries.remove(key);
		}
		store().deleteEntries(path);
	}

	public static void release(File file) {
		remove(file);
	}

	public static void invalidate(File file) {
		clear(file);
	}

	/** Puts every file and folder the filter takes under a folder onto the shelf, as new. */
	public static synchronized void scanDirectory(File folder, FileFilter filter) {
		ArrayList<BookCacheEntry> found = new ArrayList<BookCacheEntry>();
		long now = System.currentTimeMillis();
		collect(folder, filter, now, found);
		saveEntries(found);
	}

	private static void collect(File folder, FileFilter filter, long now, List<BookCacheEntry> found) {
		File[] files = folder.listFiles(filter);
		if (files == null)
			return;
		for (File f : files) {
			if (!contains(f.getAbsolutePath()))
				found.add(new BookCacheEntry(f.getAbsolutePath(), now, EntryState.NEW));
			if (f.isDirectory())
				collect(f, filter, now, found);
		}
	}

	public static void refresh(File target, FileFilter filter) {
		if (target.isDirectory()) {
			scanDirectory(target, filter);
		} else if (filter.accept(target)) {
			addPath(target.getAbsolutePath());
		}
	}

	/** Takes the entries of a folder's books that are gone off the registry. */
	public static synchronized void syncFolder(File folder) {
		init();
		String prefix = folder.getAbsolutePath() + "/";
		for (String key : new ArrayList<String>(entries.keySet())) {
			if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0 && !new File(key).exists()) {
				entries.remove(key);
				store().deleteEntries(key);
			}
		}
	}

	// ---- online books ----

	public static synchronized void record(String path, String bookId) {
		BookCacheEntry e = entry(path);
		if (e == null) {
			e = new BookCacheEntry(path, System.currentTimeMillis(), EntryState.READ);
			entries.put(path, e);
		}
		e.bookId = bookId;
		dirty = true;
	}

	/** Records a book as opened from the shelf. */
	public static void record(File file) {
		onFileOpened(file);
	}

	/** Records a book as a local one, of no online book. */
	public static void recordLocal(String path) {
		record(path, null);
	}

	public static synchronized String getBookId(String path) {
		BookCacheEntry e = entry(path);
		return e != null ? e.bookId : null;
	}

	public static String getBookIdByFilePath(String path) {
		return getBookId(path);
	}

	public static String readBookId(String path) {
		return getBookId(path);
	}

	public static boolean isBookPath(String path) {
		return getBookId(path) != null;
	}

	/** The shelf entries of an online book, newest first. */
	static synchronized ArrayList<BookCacheEntry> findByBookId(String bookId) {
		init();
		ArrayList<BookCacheEntry> found = new ArrayList<BookCacheEntry>();
		for (BookCacheEntry e : entries.values()) {
			if (bookId != null && bookId.equals(e.bookId))
				found.add(e);
		}
		Collections.reverse(found);
		return found;
	}

	/** The key the shelf files a book under. */
	public static String getBookKey(String path) {
		return path;
	}

	/** Where the cover of an online book is kept. */
	public static String coverPathOf(String bookId) {
		return StoragePaths.resolvePath("/covers/" + bookId + ".jpg");
	}

	public static String getCoverPath(String bookId) {
		return coverPathOf(bookId);
	}

	/** The title shown for an entry: the one recorded, else the file name without its type. */
	public static synchronized String getTitle(String path) {
		BookCacheEntry e = entry(path);
		if (e != null && e.title != null)
			return e.title;
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 && new File(path).isFile() ? name.substring(0, dot) : name;
	}

	/** The size of a file, or of all the files of a folder. */
	public static long getSize(File file) {
		if (file.isFile())
			return file.length();
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files)
				size += getSize(f);
		}
		return size;
	}

	/** The place of a file on the shelf in the order it came, or -1 when it is not there. */
	public static synchronized int findIndex(File file) {
		init();
		int i = 0;
		String path = file.getAbsolutePath();
		for (String key : entries.keySet()) {
			if (key.equals(path))
				return i;
			i++;
		}
		return -1;
	}

	/** The place of a cached online book (.qdo) in the order it came, or -1. */
	public static int getQdoOrder(File file) {
		return file.getName().endsWith(".qdo") ? findIndex(file) : -1;
	}

	// ---- sort type ----

	private static SharedPreferences prefs() {
		return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getPendingSortType() {
		return prefs().getInt("pending_sort_type", 0);
	}

	public static void setPendingSortType(int type) {
		prefs().edit().putInt("pending_sort_type", type).apply();
	}

	public static int getSortType() {
		return prefs().getInt("sort_type", 0);
	}

	/** 1 sorts the shelf by the time books were last read. */
	public static boolean isSortByRead() {
		return getSortType() == 1;
	}

	public static void setSortType(int type) {
		prefs().edit().putInt("sort_type", type).apply();
	}
}
