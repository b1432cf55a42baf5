package com.pelnevex.book.favorite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.zone.ndaction.HistoryBookOpener;

import java.io.File;
import java.util.ArrayList;

/**
 * The user's reading history (extra "show_view" 0) or all bookmarks (1). A tapped entry opens its
 * book; a long-pressed one is deleted.
 */
public class FavoritesActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private final ArrayList<BookmarkRecord> history = new ArrayList<BookmarkRecord>();
	private ListView historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("show_view", 0) == 1) {
			EntryListPage page = new EntryListPage(this) {
				@Override
				ArrayList<FavoriteEntry> load() {
					FavoriteStore store = new FavoriteStore();
					try {
						store.open();
						return ChapterDatabase.readEntries(store.queryByPath(null));
					} finally {
						store.close();
					}
				}

				@Override
				void delete(FavoriteEntry entry) {
					FavoriteStore store = new FavoriteStore();
					try {
						store.open();
						store.deleteEntry(entry.getId());
					} finally {
						store.close();
					}
				}

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					open(entries.get(position).getPath());
				}
			};
			page.refresh();
			setContentView(page.list);
		} else {
			historyList = new ListView(this);
			historyList.setOnItemClickListener(this);
			historyList.setOnItemLongClickListener(this);
			loadHistory();
			setContentView(historyList);
		}
	}

	private void loadHistory() {
		ChapterDatabase db = new ChapterDatabase();
		try {
			db.open();
			history.clear();
			history.addAll(db.getAll());
		} finally {
			db.close();
		}
		ArrayList<String> lines = new ArrayList<String>();
		for (BookmarkRecord r : history) {
			String name = r.getTitle() != null ? r.getTitle() : new File(String.valueOf(r.getPath())).getName();
			lines.add(name + "  " + r.getPercent() + "%");
		}
		historyList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}

	void open(String path) {
		if (path != null && new File(path).exists())
			FileBrowserHelper.create(this).openFile(new File(path));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookmarkRecord record = history.get(position);
		// A book read online (its row has its name) reopens through its store link, as Last read does.
		if (!TextUtils.isEmpty(record.getTitle()))
			HistoryBookOpener.from(this).open(record);
		else
			open(record.getPath());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ChapterDatabase db = new ChapterDatabase();
		try {
			db.open();
			db.deleteHistory(history.get(position).getPath());
		} finally {
			db.close();
		}
		loadHistory();
		return true;
	}
}
