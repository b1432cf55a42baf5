/*
 * Hands a picked history record's book key to saveBookToShelf, which adds it to the listener only
 * if the record database has it; null records are ignored.
 */
package com.pelnevex.book.bookshelf.cover;

import com.pelnevex.book.bookshelf.HistoryListener;
import com.pelnevex.book.favorite.data.BookmarkRecord;

final class GuideBookCallback implements HistoryListener {
	final BookshelfGuide owner;

	GuideBookCallback(BookshelfGuide guide) {
		this.owner = guide;
	}

	@Override
	public final void onHistoryPicked(BookmarkRecord record) {
		if (record != null)
			this.owner.saveBookToShelf(record.getBookKey());
	}
}
