package com.pelnevex.book.zone.catalog;

/**
 * The chapter list's side of ChapterMenu's download requests.
 */
public interface OnDownloadListener extends DownloadCallback {
	/** Loads the catalog page shown again. */
	void refresh();
}
