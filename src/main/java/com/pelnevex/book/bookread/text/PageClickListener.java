package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * A tap on the page area shows the reading menu.
 */
final class PageClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	PageClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
