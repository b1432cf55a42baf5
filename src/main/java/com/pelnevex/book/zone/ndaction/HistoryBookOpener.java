package com.pelnevex.book.zone.ndaction;

import android.app.Activity;

import com.pelnevex.book.favorite.data.BookmarkRecord;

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

	/** Returns false when the record's URL is not an ndaction URL. */
	public boolean open(BookmarkRecord record) {
		return record != null && dispatcher.handleFavorite(record);
	}
}
