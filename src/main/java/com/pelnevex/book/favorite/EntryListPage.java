package com.pelnevex.book.favorite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of bookmarks or notes of the favourite screens. A tapped entry is handed back to the
 * reader that asked (the result carries its place: "location", "sectOffset", "chapterIndex",
 * "chapterName", "absolutePath"); a long-pressed one is deleted.
 */
abstract class EntryListPage implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	final Activity activity;
	final ListView list;
	final ArrayList<FavoriteEntry> entries = new ArrayList<FavoriteEntry>();

	EntryListPage(Activity activity) {
		this.activity = activity;
		list = new ListView(activity);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}

	/** Reads the entries anew. */
	abstract ArrayList<FavoriteEntry> load();

	abstract void delete(FavoriteEntry entry);

	void refresh() {
		entries.clear();
		entries.addAll(load());
		ArrayList<String> lines = new ArrayList<String>();
		HashMap<String, FileCodeHelper> books = new HashMap<String, FileCodeHelper>();
		for (FavoriteEntry e : entries) {
			String text = TextUtils.isEmpty(e.getContent()) ? e.getTitle() : e.getContent();
			// A note shows the text it marks, read from its book between its offsets as the note's share reads it,
			// then what was written on it.
			if (isNote(e) && e.getPath() != null) {
				if (!books.containsKey(e.getPath())) {
					books.put(e.getPath(), new FileCodeHelper(new File(e.getPath()), 0));
					try {
						books.get(e.getPath()).open();
					} catch (IOException ex) {
						Logger.error(ex);
					}
				}
				String marked = books.get(e.getPath()).getText(e.getStartOffset(), e.getEndOffset()).replaceAll("\r\n", "\n").trim();
				text = marked + (TextUtils.isEmpty(e.getContent()) ? "" : "\n" + e.getContent());
			}
			lines.add((e.getChapterName() != null ? e.getChapterName() + "  " : "") + (text != null ? text : ""));
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				// A note's row starts with the swatch of its colour.
				FavoriteEntry e = entries.get(position);
				row.setCompoundDrawablesWithIntrinsicBounds(isNote(e) ? ApplicationInit.getIconResIds()[e.getColor()] : 0, 0, 0, 0);
				row.setCompoundDrawablePadding(isNote(e) ? 8 : 0);
				return row;
			}
		});
	}

	/** An entry that marks a stretch of text. */
	static boolean isNote(FavoriteEntry e) {
		return e.getEndOffset() > e.getStartOffset();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavoriteEntry e = entries.get(position);
		Intent data = new Intent();
		data.putExtra("location", e.getLocation());
		data.putExtra("sectOffset", e.getSectOffset());
		data.putExtra("chapterIndex", e.getChapterIndex());
		data.putExtra("chapterName", e.getChapterName());
		data.putExtra("absolutePath", e.getPath());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		delete(entries.get(position));
		refresh();
		return true;
	}
}
