package com.pelnevex.book.favorite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnevex.book.favorite.model.FavoriteEntry;

import java.util.ArrayList;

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
		for (FavoriteEntry e : entries) {
			String text = TextUtils.isEmpty(e.getContent()) ? e.getTitle() : e.getContent();
			lines.add((e.getChapterName() != null ? e.getChapterName() + "  " : "") + (text != null ? text : ""));
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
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
