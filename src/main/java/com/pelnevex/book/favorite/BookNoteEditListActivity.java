package com.pelnevex.book.favorite;

import android.os.Bundle;

import com.pelnevex.book.BaseActivity;

/**
 * The notes at one place of a book, when several stand there (extra "booknoteids", their ids
 * comma-separated): a tapped note is handed back to the reader, a long-pressed one deleted.
 */
public class BookNoteEditListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoteListPage page = new NoteListPage(this, null, String.valueOf(getIntent().getStringExtra("booknoteids")));
		page.refresh();
		setContentView(page.list);
		setResult(RESULT_CANCELED);
	}
}
