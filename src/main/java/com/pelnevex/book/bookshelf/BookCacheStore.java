package com.pelnevex.book.bookshelf;

import java.util.ArrayList;

/** Looks up the shelf's copies of an online book (see {@link BookCacheRegistry#record}). */
public class BookCacheStore {

	public ArrayList<BookCacheEntry> queryByBookId(String bookId) {
		return BookCacheRegistry.findByBookId(bookId);
	}

	/** The copy of a book with the given title, or else its newest copy; null when it has none. */
	public BookCacheEntry queryByBookAndTitle(String bookId, String title) {
		ArrayList<BookCacheEntry> found = queryByBookId(bookId);
		for (BookCacheEntry e : found) {
			if (title != null && title.equals(BookCacheRegistry.getTitle(e.path)))
				return e;
		}
		return found.isEmpty() ? null : found.get(0);
	}

	public BookCacheEntry find(String bookId, String title) {
		return queryByBookAndTitle(bookId, title);
	}
}
