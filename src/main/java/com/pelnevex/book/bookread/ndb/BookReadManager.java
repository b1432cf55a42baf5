package com.pelnevex.book.bookread.ndb;

import android.content.Context;

import com.pelnevex.book.download.DownloadData;

import java.util.List;

/**
 * The reader's hold on downloads that finish into readable books.
 */
public final class BookReadManager {

	private BookReadManager() {
	}

	/** The download list, as the download notifier and tasks name it. */
	public static final class DownloadStore {

		private DownloadStore() {
		}

		public static boolean isEmpty() {
			return com.pelnevex.book.bookread.ndb.store.DownloadStore.isEmpty();
		}

		public static java.util.ArrayList<DownloadData> load(Context context) {
			return com.pelnevex.book.bookread.ndb.store.DownloadStore.getDownloadList(context);
		}

		public static void update(Context context, int type, String key, String path) {
			com.pelnevex.book.bookread.ndb.store.DownloadStore.update(context, type, key, path);
		}

		public static void save(Context context, DownloadData data) {
			com.pelnevex.book.bookread.ndb.store.DownloadStore.save(data);
		}

		public static void delete(DownloadData data) {
			com.pelnevex.book.bookread.ndb.store.DownloadStore.remove(null, data);
		}
	}
}
