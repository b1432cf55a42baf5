package com.pelnevex.book.bookshelf;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.bookshelf.synchro.SynchroShelfActivity;

/** The shelf's bottom bar (with the sync icon) opens the cloud shelf screen. */
final class BottomBarClickListener implements View.OnClickListener {
	final BookShelfActivity activity;

	BottomBarClickListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hostActivity.startActivity(new Intent(activity.hostActivity, SynchroShelfActivity.class));
	}
}
