package com.pelnevex.book.bookread.text;

/**
 * Told when reading aloud starts.
 */
interface ReaderCallback {

	void onListenStarted();
}
