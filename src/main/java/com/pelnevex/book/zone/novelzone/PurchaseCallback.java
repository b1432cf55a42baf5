package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.zone.catalog.OnBatchListener;

/**
 * The chapter list's side of the batch orders made from its menu.
 */
final class PurchaseCallback implements OnBatchListener {
	final ROChapterActivity activity;

	PurchaseCallback(ROChapterActivity activity) {
		this.activity = activity;
	}
}
