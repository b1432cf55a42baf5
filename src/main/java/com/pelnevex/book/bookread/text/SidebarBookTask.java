package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.bookread.text.readfile.ChapterIndex;
import java.io.IOException;

/**
 * Lists the chapters of a local book in the sidebar; a chapter opens in the reader.
 */
final class SidebarBookTask extends AsyncTask<Void, Void, ChapterIndex> {

	final SidebarActivity activity;
	private final String path;
	private final String chapters;
	private final String summary;

	SidebarBookTask(SidebarActivity activity, String path, String chapters, String summary) {
		this.activity = activity;
		this.path = path;
		this.chapters = chapters;
		this.summary = summary;
	}

	@Override
	protected ChapterIndex doInBackground(Void... params) {
		if (path == null)
			return null;
		try {
			if (ChapterIndex.indexFile(path).isFile())
				return ChapterIndex.load(ChapterIndex.indexFile(path));
			BookLoader loader = new BookLoader(path);
			loader.open();
			return ChapterIndex.scan(loader.getText(), null);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(final ChapterIndex index) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
		if (index == null || container == null)
			return;
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, index.titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, TextViewerActivity.class);
				intent.putExtra("absolutePath", path);
				intent.putExtra("location", index.offsets.get(position));
				intent.putExtra("sectOffset", 0);
				intent.putExtra("chapterName", index.titles.get(position));
				activity.startActivity(intent);
				activity.finish();
			}
		});
		container.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
