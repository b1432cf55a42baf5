package com.pelnevex.book.bookread.epub;

/**
 * One chapter of an EPUB book: its place in the reading order, title and document.
 */
public final class EpubChapter {

	private final int index;
	private final String title;
	private final String href;

	EpubChapter(int index, String title, String href) {
		this.index = index;
		this.title = title;
		this.href = href;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	/** The chapter's document inside the book. */
	public String getHref() {
		return href;
	}

	/** The name of the chapter's text file in the book's cache. */
	public String getFileName() {
		return index + ".txt";
	}
}
