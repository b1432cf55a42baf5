package com.pelnevex.book.zone.catalog;

import android.content.DialogInterface;

/**
 * Declines the order question: the dialog closes, and a chapter list opened over the reader
 * closes with it.
 */
final class BackButtonListener implements DialogInterface.OnClickListener {
	final ChapterMenu menu;

	BackButtonListener(ChapterMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		menu.dismissDialog();
		ChapterMenu.finishChapterActivity(menu);
	}
}
