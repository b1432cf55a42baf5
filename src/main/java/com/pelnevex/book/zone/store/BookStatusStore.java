package com.pelnevex.book.zone.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;

/**
 * Remembers the state the store last reported for a user action on a book (1 done, 0 not), per
 * book and resource type.
 */
public final class BookStatusStore {

	private static final BookStatusStore instance = new BookStatusStore();

	private static final String PREFS = "book_status";

	public static BookStatusStore getInstance() {
		return instance;
	}

	public void setStatus(String bookId, int resType, int status) {
		SharedPreferences prefs = ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putInt(bookId + "_" + resType, status).apply();
	}
}
