package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * The menu's action button opens the sidebar.
 */
final class MenuActionClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	MenuActionClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextViewerActivity.openSidebar(activity);
	}
}
