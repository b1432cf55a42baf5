package com.pelnevex.book.bookread.text;

/**
 * Told when the read-aloud player starts, pauses and stops.
 */
interface PlayerListener {

	void onPlay();

	void onPause();

	void onStop();
}
