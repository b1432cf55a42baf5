package com.pelnevex.book.bookread.text.textpanel;

/**
 * What the reader shows in its header: the book and chapter names, and the progress in the book.
 */
public final class ReaderInfo {

	private static final ReaderInfo instance = new ReaderInfo();

	private String bookName;
	private String chapterName;

	private ReaderInfo() {
	}

	public static ReaderInfo getInstance() {
		return instance;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	/** The part of the book read, 0 to 1. */
	public float getProgress() {
		return ReadProgress.getInstance().getPercent();
	}
}
