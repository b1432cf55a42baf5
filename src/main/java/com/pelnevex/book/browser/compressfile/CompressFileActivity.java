package com.pelnevex.book.browser.compressfile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowser2;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists what an archive (extra "compressfilepath") holds; a tapped entry is taken out into the
 * temp folder and opened like any book file.
 */
public class CompressFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private CompressFile archive;
	private ArrayList<String> entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("compressfilepath");
		archive = CompressFileFactory.open(path);
		entries = archive.getEntryNames();
		if (entries == null) {
			Toast.makeText(this, new File(String.valueOf(path)).getName(), Toast.LENGTH_LONG).show();
			entries = new ArrayList<String>();
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
		list.setOnItemClickListener(this);
		setContentView(list);
		setTitle(new File(String.valueOf(path)).getName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = entries.get(position);
		try {
			archive.extract(name, position);
			FileBrowser2.create(this).openFile(new File(CompressFile.getTempPath(name)));
		} catch (Exception e) {
			Logger.error(e);
			Toast.makeText(this, name, Toast.LENGTH_SHORT).show();
		}
	}
}
