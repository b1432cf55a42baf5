package com.pelnevex.book.bookread.chm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.booklib.parser.chm.ChmCache;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The topic list of a CHM book. Picking a topic returns its index ("chapterIndex") to the reader.
 */
public class CHMIndex2Activity extends Activity implements AdapterView.OnItemClickListener {

	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("absolutePath");
		ChmCache book;
		try {
			book = ChmCache.open(path);
		} catch (IOException e) {
			Toast.makeText(this, String.valueOf(path), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < book.getEntryCount(); i++)
			titles.add(book.getEntry(i).getTitle());
		list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		list.setSelection(Math.max(0, getIntent().getIntExtra("chapterIndex", 0)));
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("chapterIndex", position);
		setResult(RESULT_OK, data);
		finish();
	}

	public ListView getList() {
		return list;
	}
}
