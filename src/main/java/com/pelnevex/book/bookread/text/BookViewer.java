package com.pelnevex.book.bookread.text;

import com.pelnevex.book.bookread.loader.BookLoader;

/**
 * The book a viewer shows: its text source and the chapter it is on.
 */
public class BookViewer {

	private BookLoader bookLoader;
	private int chapterIndex;

	public BookViewer() {
	}

	public BookViewer(BookLoader loader) {
		this.bookLoader = loader;
	}

	public BookLoader getBookLoader() {
		return bookLoader;
	}

	public void setBookLoader(BookLoader loader) {
		this.bookLoader = loader;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}
}
