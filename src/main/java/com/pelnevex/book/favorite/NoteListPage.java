package com.pelnevex.book.favorite;

import android.app.Activity;

import com.pelnevex.book.favorite.model.FavoriteEntry;

import java.util.ArrayList;

/** The notes of a book (by its path), or the notes named by a list of ids. */
final class NoteListPage extends EntryListPage {

	private final String path;
	private final String ids;

	NoteListPage(Activity activity, String path, String ids) {
		super(activity);
		this.path = path;
		this.ids = ids;
	}

	@Override
	ArrayList<FavoriteEntry> load() {
		ChapterDatabase db = new ChapterDatabase();
		try {
			db.open();
			if (ids != null)
				return ChapterDatabase.readEntries(db.queryByIds(ids));
			return ChapterDatabase.readEntries(db.queryNotes(path));
		} finally {
			db.close();
		}
	}

	@Override
	void delete(FavoriteEntry entry) {
		ChapterDatabase db = new ChapterDatabase();
		try {
			db.open();
			db.deleteNote(entry.getId());
		} finally {
			db.close();
		}
	}
}
