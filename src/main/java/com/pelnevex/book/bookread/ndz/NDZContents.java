package com.pelnevex.book.bookread.ndz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.vipimage.VipImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The chapter list of an NDZ book. A text chapter opens in the text reader, a picture in the
 * picture viewer. The book last listed stays open until reset or release.
 */
public class NDZContents extends Activity implements AdapterView.OnItemClickListener {

	private static NdzBook current;

	private NdzBook book;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("absolutePath");
		if (path == null)
			path = getIntent().getStringExtra("filepath");
		try {
			book = load(path);
		} catch (IOException e) {
			Toast.makeText(this, String.valueOf(path), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		ArrayList<String> titles = new ArrayList<String>();
		for (String entry : book.getEntries())
			titles.add(NdzBook.titleOf(entry));
		list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		int at = book.getEntries().indexOf(getIntent().getStringExtra("chapterName"));
		if (at >= 0)
			list.setSelection(at);
		setContentView(list);
	}

	static synchronized NdzBook load(String path) throws IOException {
		if (path == null)
			throw new IOException("no book");
		if (current == null || !current.getPath().equals(path))
			current = NdzBook.open(path);
		return current;
	}

	public static synchronized void reset() {
		current = null;
	}

	public static synchronized void release() {
		current = null;
	}

	public ListView getList() {
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(intentFor(this, book, book.getEntries().get(position)));
		finish();
	}

	/** The screen that shows a chapter of the book. */
	static Intent intentFor(Activity activity, NdzBook book, String entry) {
		Intent intent;
		if (NdzEntryTypes.getType(book.getPath(), entry) == NdzEntryTypes.PICTURE) {
			intent = new Intent(activity, VipImage.class);
			try {
				intent.putExtra("absolutePath", book.extract(entry).getAbsolutePath());
			} catch (IOException e) {
				intent.putExtra("absolutePath", new File(book.getPath()).getAbsolutePath());
			}
			intent.putExtra("ndzpath", book.getPath());
			intent.putExtra("from", "NDZ");
		} else {
			intent = new Intent(activity, TextViewerActivity.class);
			intent.putExtra("absolutePath", book.getPath());
			intent.putExtra("from", "NDZ");
		}
		intent.putExtra("chapterName", entry);
		intent.putExtra("chapterIndex", book.getEntries().indexOf(entry));
		intent.putStringArrayListExtra("chaptersList", book.getEntries());
		return intent;
	}
}
