package com.pelnevex.book.bookshelf.synchro;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

/** Finds the shelf under the sync screen, so a skin change reaches it too. */
final class ShelfSkinListener implements ActivityFilter {
	final SynchroShelfActivity activity;

	ShelfSkinListener(SynchroShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accept(BaseActivity other) {
		return other != null && other.getActivityType() == ActivityType.bookshelf;
	}
}
