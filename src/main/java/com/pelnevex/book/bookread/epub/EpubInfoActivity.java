package com.pelnevex.book.bookread.epub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;

/**
 * The chapter list of an EPUB book, with its title and author. Picking a chapter returns its
 * index ("chapterIndex") to the reader.
 */
public class EpubInfoActivity extends Activity implements AdapterView.OnItemClickListener {

	private EpubBook book;
	private ListView list;
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("absolutePath");
		try {
			book = EpubBook.open(path);
		} catch (IOException e) {
			Toast.makeText(this, String.valueOf(path), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		current = getIntent().getIntExtra("chapterIndex", 0);
		setTitle(book.getAuthor().length() > 0 ? book.getTitle() + " - " + book.getAuthor() : book.getTitle());
		list = new ListView(this);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return book.getChapterCount();
			}

			@Override
			public Object getItem(int position) {
				return book.getChapters().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				NdEpubChapterView view = new NdEpubChapterView(EpubInfoActivity.this, position);
				view.setChapterName(book.getChapters().get(position).getTitle());
				view.setSelected(position == current);
				view.setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
				return view;
			}
		});
		list.setOnItemClickListener(this);
		list.setSelection(Math.max(0, current));
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("chapterIndex", position);
		data.putExtra("absolutePath", book.getPath());
		setResult(RESULT_OK, data);
		finish();
	}

	public ListView getList() {
		return list;
	}
}
