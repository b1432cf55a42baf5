package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.booklib.log.Logger;

/**
 * Reopens a book from a reading-history record through the ndaction URL kept in the record.
 */
public final class HistoryBookOpener {

	private final NdActionDispatcher dispatcher;

	private HistoryBookOpener(Activity activity) {
		this.dispatcher = NdActionDispatcher.create(activity);
	}

	public static HistoryBookOpener from(Activity activity) {
		return new HistoryBookOpener(activity);
	}

	/**
	 * Returns false when the record's URL is not an ndaction URL. A record read without its URL
	 * (the shelf's history list) takes the one stored in its history row.
	 */
	public boolean open(BookmarkRecord record) {
		if (record != null && TextUtils.isEmpty(record.getUrl())) {
			ChapterDatabase history = new ChapterDatabase();
			try {
				history.open();
				BookmarkRecord stored = history.find(record.getPath());
				if (stored != null)
					record.setUrl(stored.getUrl());
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				history.close();
			}
		}
		return record != null && dispatcher.handleFavorite(record);
	}
}
