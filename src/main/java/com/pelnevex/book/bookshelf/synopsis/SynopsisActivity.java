package com.pelnevex.book.bookshelf.synopsis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;

import java.io.File;

/**
 * A book's synopsis: its title, author, category and introduction, with a button to read it. An
 * online book (extra "ndlfile" a {@link BookInfo}) returns its reading url to the caller (result
 * 1, "read_url"); a book on the device (extra "internal_bookpath") opens in its reader.
 */
public class SynopsisActivity extends BaseActivity implements View.OnClickListener {

	private BookInfo info;
	private String bookPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookPath = getIntent().getStringExtra("internal_bookpath");
		Object ndl = getIntent().getSerializableExtra("ndlfile");
		info = ndl instanceof BookInfo ? (BookInfo) ndl : null;

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		String title = info != null ? info.getBookName()
				: (TextUtils.isEmpty(bookPath) ? "" : BookCacheRegistry.getTitle(bookPath));
		addLine(content, title, 20);
		if (info != null) {
			addLine(content, info.getAuthor(), 15);
			addLine(content, info.getCategory(), 15);
			addLine(content, info.getIntroduction(), 15);
		} else if (!TextUtils.isEmpty(bookPath)) {
			addLine(content, bookPath, 13);
		}
		Button read = new Button(this);
		read.setText(android.R.string.ok);
		read.setOnClickListener(this);
		content.addView(read);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		setContentView(scroll);
	}

	private void addLine(LinearLayout parent, String text, int size) {
		if (TextUtils.isEmpty(text))
			return;
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(size);
		parent.addView(view);
	}

	@Override
	public void onClick(View v) {
		if (info != null && !TextUtils.isEmpty(info.getUrl())) {
			Intent data = new Intent();
			data.putExtra("read_url", info.getUrl());
			setResult(1, data);
		} else if (!TextUtils.isEmpty(bookPath)) {
			FileBrowserHelper.create(this).openFile(new File(bookPath));
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
}
