package com.pelnevex.book.bookread.ndb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The chapter list of a text NDB book (type 1). The reader shows the book's chapters as one text;
 * a chapter opens at its character offset in it. The book last loaded stays loaded so the reader
 * can find chapter starts and names.
 */
public class NdbType1Activity extends Activity implements AdapterView.OnItemClickListener {

	private static String loadedPath;
	private static final ArrayList<String> titles = new ArrayList<String>();
	private static int[] offsets = new int[0];

	private String path;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("ndbtype1filepath");
		if (path == null || !load(path)) {
			Toast.makeText(this, String.valueOf(path), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>(titles)));
		list.setOnItemClickListener(this);
		long at = getIntent().getLongExtra("read_location", -1);
		if (at >= 0)
			list.setSelection(findChapter(at));
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TextViewerActivity.class);
		intent.putExtra("absolutePath", path);
		intent.putExtra("location", (long) offsets[position]);
		intent.putExtra("sectOffset", 0);
		intent.putExtra("chapterIndex", position);
		intent.putExtra("chapterName", titles.get(position));
		intent.putExtra("from", "NdbType1Activity");
		startActivity(intent);
		finish();
	}

	public ListView getList() {
		return list;
	}

	public static synchronized boolean isLoaded(String path) {
		return path != null && path.equals(loadedPath);
	}

	/** Reads the chapter names and their character offsets in the book's text. */
	public static synchronized boolean load(String path) {
		NdbParser parser = new NdbParser(path);
		if (!parser.isValid() || parser.getType() != 1)
			return false;
		ArrayList<String> names = new ArrayList<String>();
		int[] found = new int[parser.getChapterList().size()];
		int at = 0;
		try {
			for (int i = 0; i < found.length; i++) {
				found[i] = at;
				names.add(parser.getChapterList().get(i));
				at += parser.readChapterText(i).length();
			}
		} catch (IOException e) {
			return false;
		}
		titles.clear();
		titles.addAll(names);
		offsets = found;
		loadedPath = path;
		return true;
	}

	private static int findChapter(long offset) {
		int found = 0;
		for (int i = 0; i < offsets.length; i++)
			if (offsets[i] <= offset)
				found = i;
		return found;
	}

	/**
	 * The start of the chapter after the offset (direction 1), or of the chapter before the one
	 * holding it (direction 2); the offset itself when there is none.
	 */
	public static synchronized int findChapterOffset(int offset, int direction) {
		if (offsets.length == 0)
			return offset;
		int chapter = findChapter(offset);
		if (direction == 1)
			return chapter + 1 < offsets.length ? offsets[chapter + 1] : offset;
		return chapter > 0 ? offsets[chapter - 1] : offsets[0];
	}

	public static synchronized String getChapterName(long offset) {
		return titles.isEmpty() ? "" : titles.get(findChapter(offset));
	}
}
