package com.pelnevex.book.favorite;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.page.BasePage;

/**
 * The notes tab of a book's contents screen: type 1 lists the notes of the book whose path is
 * "bookName", type 0 the notes whose comma-separated ids "bookName" holds.
 */
public class BookmarkTab extends BasePage {

	private NoteListPage page;

	@Override
	protected void initView(Bundle savedInstanceState) {
		String name = extras != null ? extras.getString("bookName") : null;
		boolean byIds = extras != null && extras.getInt("type", 1) == 0;
		page = new NoteListPage(activity, byIds ? null : name, byIds ? String.valueOf(name) : null);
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
