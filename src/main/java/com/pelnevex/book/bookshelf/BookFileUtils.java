package com.pelnevex.book.bookshelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * What the shelf does with book files: opens, deletes, renames and moves them (and takes their
 * history, bookmarks and shelf records along), names and titles them, keeps their covers and
 * cache files, and sorts a folder's listing.
 */
public final class BookFileUtils {

	public static final int SUCCESS = 0;
	public static final int FAILED = -1;
	public static final int RENAME_SUCCESS = SUCCESS;
	public static final int RENAME_FAILED = FAILED;

	private static final String PREFS = "bookshelf_state";

	private BookFileUtils() {
	}

	// ---- the shelf activity ----

	public static Class<? extends Activity> getShelfActivityClass() {
		return BookShelfActivity.class;
	}

	public static Class<? extends Activity> getShelfActivity() {
		return getShelfActivityClass();
	}

	public static Class<? extends Activity> shelfActivityClass() {
		return getShelfActivityClass();
	}

	/** Whether the shelf folder was made once (the first start shows the guide until then). */
	public static boolean isShelfReady(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("shelf_ready", false);
	}

	/** Makes the shelf folder. */
	public static void initShelf(Context context) {
		File root = new File(StoragePaths.getShelfRoot());
		if (root.isDirectory() || root.mkdirs()) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("shelf_ready", true).apply();
		}
	}

	/** Puts the books of the shelf folder that are not on the shelf yet onto it, as new. */
	public static void syncShelf(Context context) {
		File root = new File(StoragePaths.getShelfRoot());
		if (root.isDirectory()) {
			BookCacheRegistry.scanDirectory(root, new FileDisplayFilter(
					context.getResources().getStringArray(com.pelnevex.book.R.array.bookShelfFilter),
					context.getResources().getStringArray(com.pelnevex.book.R.array.bookShelfIncludeFolder),
					context.getResources().getStringArray(com.pelnevex.book.R.array.list_file)));
		}
	}

	/** Reads the shelf anew (after the user changed, say). */
	public static void reload() {
		BookCacheRegistry.load();
	}

	public static boolean isWideLayout(int shortSide, int longSide, int layoutOption) {
		return layoutOption == 1 || (layoutOption == 0 && shortSide > 0 && longSide * 10 < shortSide * 16);
	}

	// ---- names and titles ----

	public static String getNameWithoutExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The lower-cased name of a book file with its type, for searching (the shelf lists by "."). */
	public static String getBookName(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		return new File(path).getName().toLowerCase(Locale.getDefault());
	}

	/** A file name made from any text (a url, a path): the MD5 of it in hex. */
	public static String toFileName(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			Logger.error(e);
			return String.valueOf(text.hashCode());
		}
	}

	/** The key of a cache file: its name without its type. */
	public static String textView(String fileName) {
		return getNameWithoutExtension(fileName);
	}

	/** The key of the cache files of a book. */
	public static String getCacheKey(String path) {
		return toFileName(path);
	}

	/** The key of the cache files of a book, by its path relative to the storage root. */
	public static String getRealCacheKey(String path) {
		return toFileName(StoragePaths.getPathKey(path));
	}

	public static String getCachePath(String key) {
		return StoragePaths.getCachePath(key + ".png");
	}

	public static void saveBitmap(Bitmap bitmap, String key) throws IOException {
		File file = new File(getCachePath(key));
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** Where the cover of a book file is kept. */
	public static String getCoverPath(String path) {
		return StoragePaths.resolvePath("/covers/" + getCacheKey(path) + ".jpg");
	}

	public static String getBookFilePath(String path) {
		return getCoverPath(path);
	}

	/** A cover is made for a book that has none kept yet. */
	public static boolean canGenerateCover(String path) {
		return !new File(getCoverPath(path)).exists();
	}

	public static void setItemTitle(String path, TextView view, int width) {
		// The add slot's placeholder, File(""), names the working folder: the slot is titled as
		// what it does.
		if (path.equals(new File("").getAbsolutePath()))
			view.setText(com.pelnevex.book.R.string.shelf_add_slot_title);
		else
			view.setText(BookCacheRegistry.getTitle(path));
		if (width > 0)
			view.setMaxWidth(width);
	}

	public static void bindTitle(String path, TextView view, int width) {
		setItemTitle(path, view, width);
	}

	// ---- listing ----

	/** The files and folders of a folder the shelf shows: folders first, then books by name. */
	public static ArrayList<File> listFiles(File folder) {
		ArrayList<File> files = new ArrayList<File>();
		ArrayList<File> folders = new ArrayList<File>();
		Context context = ApplicationInit.appContext;
		FileDisplayFilter filter = new FileDisplayFilter(
				context.getResources().getStringArray(com.pelnevex.book.R.array.bookShelfFilter),
				context.getResources().getStringArray(com.pelnevex.book.R.array.bookShelfIncludeFolder),
				context.getResources().getStringArray(com.pelnevex.book.R.array.list_file));
		File[] list = folder == null ? null : folder.listFiles(filter);
		if (list != null) {
			for (File f : list)
				(f.isDirectory() ? folders : files).add(f);
		}
		sortFiles(folder == null ? "" : folder.getAbsolutePath(), files, folders);
		folders.addAll(files);
		return folders;
	}

	/** The books (not the folders) a shelf folder shows, in the shelf's order. */
	public static ArrayList<File> listBookFiles(File folder) {
		ArrayList<File> books = new ArrayList<File>();
		for (File f : listFiles(folder)) {
			if (f.isFile())
				books.add(f);
		}
		return books;
	}

	/** Sorts the books and the folders of a shelf folder, each by the sort the settings chose. */
	@SuppressWarnings("unchecked")
	public static void sortFiles(String folderPath, ArrayList<File> files, ArrayList<File> folders) {
		int mode = SettingManager.getInstance().getSortMode();
		try {
			Collections.sort((List) files, FileBrowserHelper.createSorterByMode(mode));
			Collections.sort((List) folders, FileBrowserHelper.createSorterByMode(0));
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/** Folders follow the books. */
	public static void appendFolders(ArrayList<File> folders, ArrayList<File> files) {
		files.addAll(folders);
	}

	/** Keeps the covers the shelf made for the books of a folder (their cover style records). */
	public static void saveItems(String folderPath, ArrayList<BookItem> items) {
		ArrayList<BookCacheEntry> entries = new ArrayList<BookCacheEntry>();
		long now = System.currentTimeMillis();
		for (BookItem item : items) {
			String path = item.getFile().getAbsolutePath();
			if (!BookCacheRegistry.contains(path))
				entries.add(BookCacheRegistry.createEntry(path, now, EntryState.NEW));
		}
		BookCacheRegistry.saveEntries(entries);
	}

	// ---- records ----

	/** Keeps a value the reader set for a book (type 2 its cover style, 0 none). */
	public static void updateRecord(File file, int type, String value, BookshelfCallback store) {
		store.putRecord(file.getAbsolutePath(), type, value);
	}

	/** A book changed on disk: what the shelf knew of its content is dropped. */
	public static void updateShelf(File file, BookshelfCallback store, FavoriteStore bookmarks, ChapterDatabase history) {
		BookCacheRegistry.clear(file);
		new File(getCoverPath(file.getAbsolutePath())).delete();
	}

	// ---- messages ----

	public static String getDeleteMessage(File file, Context context) {
		return context.getString(file.isDirectory() ? R.string.delete_folder_question : R.string.delete_file_question,
				file.getName());
	}

	public static String getConfirmMessage(File file, Context context) {
		return getDeleteMessage(file, context);
	}

	public static String getFileInfo(File file, Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(file.getName()).append('\n');
		sb.append(SyncManager.formatSize((float) BookCacheRegistry.getSize(file))).append('\n');
		sb.append(DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified())).append('\n');
		sb.append(file.getAbsolutePath());
		return sb.toString();
	}

	// ---- opening ----

	public static void openFile(Activity activity, File file) {
		FileBrowserHelper.create(activity).openFile(file);
	}

	/** Shows what a file is: its name, size, date and place. */
	public static void performFileAction(Activity activity, File file) {
		new AlertDialog.Builder(activity).setTitle(file.getName()).setMessage(getFileInfo(file, activity))
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void handleFile(Activity activity, File file) {
		performFileAction(activity, file);
	}

	// ---- deleting, renaming, moving ----

	/** Deletes a book file or folder with its history, bookmarks, shelf records and cover. */
	public static int delete(Activity activity, Object unused, File file, BookshelfCallback store,
			FavoriteStore bookmarks, ChapterDatabase history) {
		String path = file.getAbsolutePath();
		if (!deleteTree(file))
			return FAILED;
		try {
			history.open();
			history.deletePaths(path);
			bookmarks.open();
			bookmarks.deletePaths(path);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			history.close();
			bookmarks.close();
		}
		if (store != null)
			store.removeRecords(path);
		BookCacheRegistry.remove(file);
		new File(getCoverPath(path)).delete();
		return SUCCESS;
	}

	public static int deleteBook(Activity activity, Object unused, File file, BookshelfCallback store,
			FavoriteStore bookmarks, ChapterDatabase history) {
		return delete(activity, unused, file, store, bookmarks, history);
	}

	public static int deleteBook(Activity activity, Object unused, File file, BookshelfCallback store,
			ChapterDatabase history, FavoriteStore bookmarks) {
		return delete(activity, unused, file, store, bookmarks, history);
	}

	public static int processBookFile(Activity activity, Object unused, File file, BookshelfCallback store,
			FavoriteStore bookmarks, ChapterDatabase history) {
		return delete(activity, unused, file, store, bookmarks, history);
	}

	/** Deletes the entry at an index of the shelf's list and takes it off the list. */
	public static int deleteItem(List<File> list, int index, BookshelfCallback store, FavoriteStore bookmarks,
			ChapterDatabase history) {
		if (index < 0 || index >= list.size())
			return FAILED;
		int result = delete(null, null, list.get(index), store, bookmarks, history);
		if (result == SUCCESS)
			list.remove(index);
		return result;
	}

	private static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				deleteTree(child);
		}
		return file.delete() || !file.exists();
	}

	/** Renames a book file or folder and takes what is kept under its path along. */
	public static int renameFile(File file, String newPath, List<?> managers) {
		return move(file, newPath, managers);
	}

	public static int rename(File file, String newPath, List<?> managers) {
		return move(file, newPath, managers);
	}

	public static int move(List<File> list, int index, String newPath, List<?> managers) {
		return move(list.get(index), newPath, managers);
	}

	/**
	 * Moves a book file or folder to a new path. The stores among managers (the shelf store, the
	 * history, the bookmarks) have their paths moved along.
	 */
	public static int move(File file, String newPath, List<?> managers) {
		File target = new File(newPath);
		if (!file.exists() || target.exists() || !file.renameTo(target))
			return FAILED;
		String oldPath = file.getAbsolutePath();
		boolean historyMoved = false;
		boolean bookmarksMoved = false;
		boolean registryMoved = false;
		// The registry's pending changes go to the store first, so they move with the rows.
		BookCacheRegistry.flush();
		if (managers != null) {
			for (Object manager : managers) {
				try {
					if (manager instanceof BookshelfCallback) {
						((BookshelfCallback) manager).moveRecords(oldPath, newPath);
						registryMoved = true;
					} else if (manager instanceof ChapterDatabase) {
						movePaths((ChapterDatabase) manager, oldPath, newPath);
						historyMoved = true;
					} else if (manager instanceof FavoriteStore) {
						movePaths((FavoriteStore) manager, oldPath, newPath);
						bookmarksMoved = true;
					}
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		if (!historyMoved)
			movePaths(new ChapterDatabase(), oldPath, newPath);
		if (!bookmarksMoved)
			movePaths(new FavoriteStore(), oldPath, newPath);
		if (registryMoved)
			BookCacheRegistry.load();
		else
			BookCacheRegistry.remove(file);
		BookCacheRegistry.addPath(newPath);
		File cover = new File(getCoverPath(oldPath));
		if (cover.exists())
			cover.renameTo(new File(getCoverPath(newPath)));
		return SUCCESS;
	}

	private static void movePaths(ChapterDatabase db, String oldPath, String newPath) {
		try {
			db.open();
			db.movePaths(oldPath, newPath);
		} finally {
			db.close();
		}
	}

	private static void movePaths(FavoriteStore db, String oldPath, String newPath) {
		try {
			db.open();
			db.movePaths(oldPath, newPath);
		} finally {
			db.close();
		}
	}

	/** Takes the entry at an index off the shelf's list (it was moved into a folder). */
	public static void updateCache(List<File> list, int index, BookshelfCallback store) {
		if (index >= 0 && index < list.size()) {
			File file = list.remove(index);
			BookCacheRegistry.clear(file);
		}
	}
}
