package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * The menu's book icon opens the chapter list.
 */
final class MenuIconClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	MenuIconClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openChapterList();
	}
}
