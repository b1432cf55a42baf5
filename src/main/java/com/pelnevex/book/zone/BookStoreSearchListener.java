/*
 * Opens the search screen with no extra argument whenever the owning book store activity asks for
 * a reload.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.zone.search.SearchHelper;

final class BookStoreSearchListener implements ReloadListener {

	final BookStoreActivity activity;

	@Override
	public final void onReload() {
		SearchHelper.openSearchActivity(activity, null);
	}

	BookStoreSearchListener(BookStoreActivity aActivity) {
		activity = aActivity;
	}
}
