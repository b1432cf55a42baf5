package com.pelnevex.book.bookread.ndb.store;

import android.content.Context;

import com.pelnevex.book.download.DownloadData;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;

import java.util.List;

/**
 * The shelf's and updater's view of running NDB downloads.
 */
public final class NdbHelper {

	private NdbHelper() {
	}

	/** Drops the cached NDB headers so files that changed on disk are read again. */
	public static void init(Context context) {
		DeviceUtils.init();
	}

	public static void prepare(Context context) {
		DeviceUtils.clear();
	}

	public static boolean isAnyDownloadRunning() {
		return DownloadStore.isDownloading();
	}

	public static List<DownloadData> getDownloads(Context context) {
		return DownloadStore.getDownloadList(context); // a finished download shows as its file
	}

	public static void updateDownload(Context context, DownloadData item) {
		DownloadStore.save(item);
	}
}
