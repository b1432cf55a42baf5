package com.pelnevex.book.bookread.text;

/**
 * The size of the reader's page when a bookmark was last written; the positions a bookmark keeps
 * belong to this size.
 */
final class BookSizeCache {
	static volatile int height;
	static volatile int width;

	private BookSizeCache() {
	}

	static void update(int bookHeight, int bookWidth) {
		height = bookHeight;
		width = bookWidth;
	}
}
