package com.pelnevex.book.favorite;

/** Told when the reading history in {@link ChapterDatabase} changes. */
public interface HistoryObserver {
	void onDataChanged();
}
