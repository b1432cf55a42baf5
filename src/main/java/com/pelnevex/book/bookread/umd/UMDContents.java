package com.pelnevex.book.bookread.umd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.book.bookread.text.TextViewerActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The chapter list of a UMD book. A chapter opens in the text reader at its offset in the book's
 * text. The book last opened here stays loaded, so the reader can find chapter starts in it.
 */
public class UMDContents extends Activity implements AdapterView.OnItemClickListener {

	private static UmdBook current;

	private UmdBook book;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("absolutePath");
		try {
			book = load(path);
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setTitle(book.getTitle());
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < book.getChapterCount(); i++)
			titles.add(book.getChapterTitle(i));
		list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		long at = getIntent().getLongExtra("totalOffset", -1);
		if (at >= 0)
			list.setSelection(book.findChapter(at));
		setContentView(list);
	}

	/** Opens the book at path, or keeps the one already loaded. */
	public static synchronized UmdBook load(String path) throws IOException {
		if (current == null || !current.getPath().equals(path))
			current = UmdBook.open(path);
		return current;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TextViewerActivity.class);
		intent.putExtra("absolutePath", book.getPath());
		intent.putExtra("location", (long) book.getChapterOffset(position));
		intent.putExtra("sectOffset", 0);
		intent.putExtra("chapterIndex", position);
		intent.putExtra("chapterName", book.getChapterTitle(position));
		intent.putExtra("from", "UMDContents");
		startActivity(intent);
		finish();
	}

	public ListView getList() {
		return list;
	}

	/**
	 * The start of the chapter after the offset (direction 1), or of the chapter before the one
	 * holding it (direction 2); the offset itself when there is none.
	 */
	public static synchronized int findChapterOffset(int offset, int direction) {
		if (current == null || current.getChapterCount() == 0)
			return offset;
		int chapter = current.findChapter(offset);
		if (direction == 1)
			return chapter + 1 < current.getChapterCount() ? current.getChapterOffset(chapter + 1) : offset;
		return chapter > 0 ? current.getChapterOffset(chapter - 1) : current.getChapterOffset(0);
	}

	/** The title of the chapter that holds the offset. */
	public static synchronized String getChapterName(long offset) {
		return current == null ? "" : current.getChapterTitle(current.findChapter(offset));
	}
}
