package com.pelnevex.book.bookread.text;

import com.pelnevex.book.zone.account.LoginCallback;

/**
 * After signing in again, opens the online book's chapter list for the book the reader was on.
 */
final class ReloginCallback implements LoginCallback {

	final TextViewerActivity activity;
	private final String bookId;
	private final String bookName;

	ReloginCallback(TextViewerActivity activity, String bookId, String bookName) {
		this.activity = activity;
		this.bookId = bookId;
		this.bookName = bookName;
	}

	@Override
	public void logined() {
		if (bookId != null)
			activity.bookId = bookId;
		activity.openChapterList();
	}
}
