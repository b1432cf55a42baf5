package com.pelnevex.book.bookread.ndb.store;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevex.book.download.DownloadData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download list of the reader's content: each record is keyed by its type
 * (getDownloadedCount) and key (getLastError), as the download code stores them. States: 0 waiting,
 * 1 downloading, 2 finished, 3 paused, -1 not in the list.
 */
public final class DownloadStore {

	private static final ArrayList<DownloadData> downloads = new ArrayList<DownloadData>();

	private DownloadStore() {
	}

	private static boolean matches(DownloadData d, int type, String key) {
		return d.getDownloadedCount() == type && TextUtils.equals(d.getLastError(), key);
	}

	private static DownloadData find(int type, String key) {
		synchronized (downloads) {
			for (DownloadData d : downloads)
				if (matches(d, type, key))
					return d;
		}
		return null;
	}

	public static boolean isEmpty() {
		synchronized (downloads) {
			return downloads.isEmpty();
		}
	}

	public static boolean isDownloading() {
		synchronized (downloads) {
			for (DownloadData d : downloads)
				if (d.getState() == 0 || d.getState() == 1)
					return true;
		}
		return false;
	}

	public static void save(DownloadData data) {
		if (data == null)
			return;
		synchronized (downloads) {
			DownloadData old = find(data.getDownloadedCount(), data.getLastError());
			if (old != null)
				downloads.remove(old);
			downloads.add(data);
		}
	}

	public static void remove(Context context, DownloadData data) {
		if (data == null)
			return;
		synchronized (downloads) {
			DownloadData old = find(data.getDownloadedCount(), data.getLastError());
			if (old != null)
				downloads.remove(old);
		}
	}

	public static void deleteDownload(Context context, int type, String key, String path) {
		synchronized (downloads) {
			DownloadData old = find(type, key);
			if (old != null)
				downloads.remove(old);
		}
		if (!TextUtils.isEmpty(path)) {
			File temp = new File(path + ".temp");
			if (temp.exists())
				temp.delete();
		}
	}

	public static void update(Context context, int type, String key, String path) {
		DownloadData d = find(type, key);
		if (d != null) {
			d.setBookName(path);
			d.setState(2);
		}
	}

	public static String findSavedPath(Context context, int type, String key) {
		DownloadData d = find(type, key);
		return d == null ? null : d.getBookName();
	}

	public static String getLocalPath(Context context, int type, String key) {
		return findSavedPath(context, type, key);
	}

	public static DownloadData findDownload(Context context, String bookId) {
		synchronized (downloads) {
			for (DownloadData d : downloads)
				if (TextUtils.equals(d.getBookId(), bookId))
					return d;
		}
		return null;
	}

	/**
	 * The record's state; a finished record whose file (where the record saved it, else the path
	 * given) is gone counts as not in the list.
	 */
	public static int getDownloadState(Context context, int type, String key, String path) {
		DownloadData d = find(type, key);
		if (d == null)
			return -1;
		int state = d.getState();
		if (!TextUtils.isEmpty(d.getBookName()))
			path = d.getBookName();
		if (state == 2 && !TextUtils.isEmpty(path) && !new File(path).exists())
			return -1;
		return state;
	}

	public static int checkBookState(Context context, int type, String key, String path) {
		return getDownloadState(context, type, key, path);
	}

	/** The downloads not yet finished (the download lists and the re-queue at start show only these). */
	public static ArrayList<DownloadData> getDownloadList(Context context) {
		ArrayList<DownloadData> list = new ArrayList<DownloadData>();
		synchronized (downloads) {
			for (DownloadData d : downloads)
				if (d.getState() != 2)
					list.add(d);
		}
		return list;
	}

	/** Every record, finished ones too. */
	public static List<DownloadData> getDownloads(Context context) {
		synchronized (downloads) {
			return new ArrayList<DownloadData>(downloads);
		}
	}
}
