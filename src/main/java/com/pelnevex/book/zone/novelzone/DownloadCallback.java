package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.zone.catalog.OnPurchaseListener;

/**
 * The chapter list's side of the purchases made from its menu.
 */
final class DownloadCallback implements OnPurchaseListener {
	final ROChapterActivity activity;

	DownloadCallback(ROChapterActivity activity) {
		this.activity = activity;
	}
}
