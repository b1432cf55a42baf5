package com.pelnevex.book.bookshelf.synchro;

import android.view.View;

/** Turns one of the sync screen's upload, download and merge choices on or off. */
final class ShelfClickListener implements View.OnClickListener {
	final SynchroShelfActivity activity;

	ShelfClickListener(SynchroShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean selected = !v.isSelected();
		v.setSelected(selected);
		SyncManager.getSettings().setSelected(v.getId(), selected);
		SyncManager.refreshTimer();
		activity.sendDelayedRefresh();
	}
}
