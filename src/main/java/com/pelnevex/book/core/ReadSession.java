package com.pelnevex.book.core;

/**
 * One sitting of reading a book: when it began and how many pages were turned.
 */
public class ReadSession {

	private final long startTime = System.currentTimeMillis();
	private int pagesTurned;

	public long getStartTime() {
		return startTime;
	}

	public void onPageTurned() {
		pagesTurned++;
	}

	public int getPagesTurned() {
		return pagesTurned;
	}
}
