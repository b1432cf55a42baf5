package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Opens the online book's chapter list from the menu.
 */
final class MenuItemClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	MenuItemClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openOnlineChapter();
	}
}
