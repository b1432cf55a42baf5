/*
 * Process-wide singleton that turns a 1-based page index into a chapter group and a position
 * within it. When the group changes, it loads that group's entries through ChapterGroupLoader. It
 * then downloads the chosen entry as a zip and hands it to a BusyState to open. The last
 * FileDownloader is kept so cancel can stop it, and the last zip path stays readable through
 * getZipPath.
 */
package com.pelnevex.book.zone.novelzone;

import android.app.Activity;

import com.pelnevex.book.bookread.book.BookEntry;
import com.pelnevex.book.common.task.BusyState;
import com.pelnevex.book.download.FileDownloader;
import com.pelnevex.book.home.catalog.ChapterGroupLoader;

public final class NovelDownloader {
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object.
	 */
	private static volatile NovelDownloader instance = null;

	public static NovelDownloader getInstance() {
		if (instance == null) {
			synchronized (NovelDownloader.class) {
				if (instance == null) {
					instance = new NovelDownloader();
				}
			}
		}
		return instance;
	}

	/**
	 * The next getInstance call creates a fresh instance with empty state.
	 */
	public static void clearInstance() {
		instance = null;
	}

	private FileDownloader downloader;
	private Activity activity;
	private String bookUrl;
	private String zipPath;
	private int pageCount;
	private String catalogKey;
	private String bookFolder;
	private BookEntry[] chapters;
	private int currentGroup;
	private int totalPages;
	private int groupCount;
	private boolean loading;

	// chapters are loaded in groups of ten
	public final synchronized boolean downloadChapter(int pageIndex) {
		// Example: page 23 falls in group 22 / 10 + 1 = 3 at position 22 % 10 = 2; page 10 is
		// group 1, position 9.
		int targetGroup = (pageIndex - 1) / 10 + 1;
		if (targetGroup != currentGroup && !loading) {
			loading = true;
			currentGroup = targetGroup;
			ChapterGroupLoader loader = new ChapterGroupLoader(
					activity);
			chapters = loader.loadGroup(bookUrl, catalogKey, targetGroup);
			totalPages = loader.getTotalPages();
			groupCount = loader.getGroupCount();
			loading = false;
		}
		if (chapters != null) {
			int remainder = (pageIndex - 1) % 10;
			// A short last group can hold fewer than ten entries, so a position past its end
			// returns false without downloading.
			if (remainder < chapters.length) {
				downloader = new FileDownloader(
						activity, chapters[remainder].getPath(), "/download/" + bookFolder,
						chapters[remainder].getName() + ".zip");
				// Returns true only when the zip downloaded and the BusyState was started; a
				// failure leaves zipPath at the previous success.
				if (downloader.download()) {
					zipPath = downloader.getFilePath();
					BusyState bs = new BusyState();
					bs.setActivity(activity);
					bs.setFile(zipPath, null);
					bs.setBookInfo(zipPath, catalogKey,
							bookFolder, pageCount);
					bs.start();
					return true;
				}
			}
		}
		return false;
	}

	/** Same as {@link #cancelDownload()}. */
	public final void cancel() {
		cancelDownload();
	}

	public final void cancelDownload() {
		// Only the most recent downloader is cancelled, and its reference is kept afterwards.
		if (downloader != null) {
			downloader.cancel();
			downloader.release();
		}
	}

	public final String getZipPath() {
		return zipPath;
	}

	public final int getPageCount() {
		return pageCount;
	}
}
