package com.pelnevex.book.browser.compressfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists what an archive (extra "compressfilepath") holds. A tapped text or HTML book opens in the
 * reader with the archive's list; any other entry is taken out into the temp folder and opened
 * like any book file.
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
		if (ViewUtils.hasExtension(name, R.array.textFileExtension) || ViewUtils.hasExtension(name, R.array.htmlFileExtension)) {
			openInReader(position);
			return;
		}
		try {
			archive.extract(name, position);
			FileBrowserHelper.create(this).openFile(new File(CompressFile.getTempPath(name)));
		} catch (Exception e) {
			Logger.error(e);
			Toast.makeText(this, name, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens a book of the archive in the reader as the file browser resumes an archive: the
	 * archive's books (its text, HTML and picture entries) and their entry indexes go with it, so
	 * the reader reads on to the next book and keeps the archive's place in its history.
	 */
	private void openInReader(int position) {
		ArrayList<String> books = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < entries.size(); i++) {
			String entry = entries.get(i);
			if (ViewUtils.hasExtension(entry, R.array.textFileExtension) || ViewUtils.hasExtension(entry, R.array.htmlFileExtension)
					|| ViewUtils.hasExtension(entry, R.array.imageFileExtension)) {
				books.add(entry);
				ids.add(Integer.toString(i));
			}
		}
		String path = archive.getPath();
		Intent intent = new Intent(this, TextViewerActivity.class);
		intent.putExtra("chapterName", entries.get(position));
		intent.putExtra("absolutePath", path);
		intent.putExtra("chapterIndex", position);
		intent.putExtra("from", "RARBrowser");
		intent.putStringArrayListExtra("filePathList", books);
		intent.putStringArrayListExtra("fileList", entries);
		intent.putStringArrayListExtra("compressEntryIdList", ids);
		intent.putExtra("filePosition", ids.indexOf(Integer.toString(position)));
		intent.putExtra("compressFileAbsolutePath", path);
		startActivity(intent);
	}
}
