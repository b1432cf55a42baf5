/*
 * Thread base for chapter loading; cancel() only raises a flag and never interrupts the thread.
 */
package com.pelnevex.book.zone.novelzone;

class ChapterLoadThread extends Thread {

	final ChapterUrlBuilder owner;
	ChapterLoadThread(ChapterUrlBuilder owner){
		super();
		this.owner = owner;
	}

	/**
	 * Volatile so a running loop sees a cancel() made from another thread.
	 */
	public volatile boolean cancelled = false;

	public final void cancel() {
		cancelled = true;
	}
};
