package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Closes the sidebar.
 */
final class SidebarBackClickListener implements View.OnClickListener {

	final SidebarActivity activity;

	SidebarBackClickListener(SidebarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
