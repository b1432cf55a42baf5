package com.pelnevex.book.favorite;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.page.BasePage;

import java.util.ArrayList;

/** The bookmarks tab of a book's contents screen (extra "bookName": the book's path). */
public class FavoriteTab extends BasePage {

	private EntryListPage page;

	@Override
	protected void initView(Bundle savedInstanceState) {
		final String path = extras != null ? extras.getString("bookName") : null;
		page = new EntryListPage(activity) {
			@Override
			ArrayList<FavoriteEntry> load() {
				FavoriteStore store = new FavoriteStore();
				try {
					store.open();
					return ChapterDatabase.readEntries(store.queryByPath(path));
				} finally {
					store.close();
				}
			}

			@Override
			void delete(FavoriteEntry entry) {
				FavoriteStore store = new FavoriteStore();
				try {
					store.open();
					store.deleteEntry(entry.getId());
				} finally {
					store.close();
				}
			}
		};
		page.refresh();
	}

	@Override
	public View getView() {
		return page != null ? page.list : null;
	}

	@Override
	public void refresh() {
		if (page != null)
			page.refresh();
	}
}
