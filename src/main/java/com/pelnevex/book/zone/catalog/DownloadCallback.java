package com.pelnevex.book.zone.catalog;

import com.pelnevex.book.zone.novelzone.ChapterItem;

/**
 * Starts a batch download of chapters: type 0 all free chapters, 1 the next twenty, 2 all that
 * are left, 3 the chapters of a sale offer (href).
 */
public interface DownloadCallback {
	void startDownload(int type, String href, ChapterItem chapter);
}
