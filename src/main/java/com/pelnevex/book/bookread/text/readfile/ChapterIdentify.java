package com.pelnevex.book.bookread.text.readfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.common.content.ContentActivity;

import java.io.File;
import java.io.IOException;

/**
 * The chapters found in a plain text book, from its split index or found now. Picking one returns
 * its offset ("location") to the reader with result 45.
 */
public class ChapterIdentify extends ContentActivity {

	public static final int RESULT_CHAPTER = 45;

	private ChapterIndex index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("absolutePath");
		index = path == null ? null : identify(path);
		if (index == null) {
			finish();
			return;
		}
		if (titleText != null)
			titleText.setText(getIntent().getStringExtra("chapterName"));
		contentList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, index.titles));
		long at = getIntent().getLongExtra("read_location", 0);
		contentList.setSelection(index.find(at));
		onContentReady();
	}

	/** The book's chapters: its saved index, else a scan of its text. */
	static ChapterIndex identify(String path) {
		File saved = ChapterIndex.indexFile(path);
		try {
			if (saved.isFile())
				return ChapterIndex.load(saved);
			BookLoader loader = new BookLoader(path);
			loader.open();
			return ChapterIndex.scan(loader.getText(), null);
		} catch (IOException e) {
			return null;
		}
	}

	/** The title bar's Back leaves the contents, as BACK does. */
	@Override
	protected void onMenuTap() {
		finish();
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		Bundle extras = new Bundle();
		extras.putLong("location", index.offsets.get(position));
		extras.putInt("sectOffset", 0);
		extras.putInt("actualOffset", 0);
		extras.putString("chapterName", index.titles.get(position));
		data.putExtras(extras);
		setResult(RESULT_CHAPTER, data);
		finish();
	}
}
