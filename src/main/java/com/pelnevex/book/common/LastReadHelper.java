package com.pelnevex.book.common;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.zone.ndaction.HistoryBookOpener;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the book read last: the newest record of the reading history. A book from the store
 * reopens through the address kept in its record, a local one from its file.
 */
public class LastReadHelper {

	private final Activity activity;

	public LastReadHelper(Activity activity) {
		this.activity = activity;
	}

	/** Returns false when there is no history or its book can't be opened. */
	public boolean open() {
		BookmarkRecord record = null;
		ChapterDatabase history = new ChapterDatabase();
		try {
			history.open();
			ArrayList<BookmarkRecord> records = history.getAll();
			if (!records.isEmpty())
				record = records.get(0);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			history.close();
		}
		if (record == null || activity == null)
			return false;
		if (!TextUtils.isEmpty(record.getTitle()))
			return HistoryBookOpener.from(activity).open(record);
		File file = new File(record.getPath());
		if (!file.exists())
			return false;
		BookFileUtils.openFile(activity, file);
		return true;
	}
}
