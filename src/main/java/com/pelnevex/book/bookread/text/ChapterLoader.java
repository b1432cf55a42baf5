package com.pelnevex.book.bookread.text;

/**
 * The chapter load a sale dialog belongs to, with the load thread that asked for it.
 */
final class ChapterLoader {

	final ChapterLoadThread loadThread;

	ChapterLoader(ChapterLoadThread loadThread) {
		this.loadThread = loadThread;
	}
}
