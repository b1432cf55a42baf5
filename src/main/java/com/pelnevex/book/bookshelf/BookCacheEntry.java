package com.pelnevex.book.bookshelf;

/**
 * One entry of the shelf registry (a book file or folder, when it came and its state), or of the
 * store of online books read (path is then the cache file of the book, filePath the book file).
 */
public class BookCacheEntry {
	public String path;
	public String filePath;
	public String bookId;
	public String title;
	public long time;
	public EntryState state;

	public BookCacheEntry(String path, long time, EntryState state) {
		this.path = path;
		this.filePath = path;
		this.time = time;
		this.state = state;
	}
}
