package com.pelnevex.book.zone.catalog;

import android.content.DialogInterface;

/**
 * Confirms the order question: downloads the chapters that are left (download type 2).
 */
final class ConfirmButtonListener implements DialogInterface.OnClickListener {
	final ChapterMenu menu;

	ConfirmButtonListener(ChapterMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		menu.dismissDialog();
		if (menu.downloadCallback != null) {
			menu.downloadCallback.startDownload(2, null, null);
		}
	}
}
